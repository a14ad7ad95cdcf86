/*
 * Binds one Sorter into a list row showing the full name and the phone number. The edit button
 * hands the sorter to the callback supplied by the row's creator. The call button opens the dialer
 * with the number.
 */
package com.braveria.zapp.sortermanager.viewholder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.braveria.zapp.R
import com.braveria.zapp.network.sorter.model.Sorter
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem

class ContactViewHolder(
    itemView: View,
    context: Context,
    private val onClickListener: (ShowcaseItem) -> Unit
) : BaseItemViewHolder<Sorter>(itemView, context) {

    private val rootView = itemView
    private val fullNameView = itemView.findViewById<TextView>(R.id.fullNameTextView)
    private val phoneNumberView = itemView.findViewById<TextView>(R.id.phoneNumberTextView)
    private val editButton = itemView.findViewById<Button>(R.id.editButton)
    private val callButton = itemView.findViewById<FloatingActionButton>(R.id.callButton)

    override fun bind(data: Sorter) {
        fullNameView.text = "${data.firstName} ${data.lastName}"
        // The stored number gets a leading "0" both here and in the dial intent, e.g. 912345678
        // becomes 0912345678.
        phoneNumberView.text = "0${data.phoneNumber}"
        editButton.setOnClickListener {
            onClickListener(data)
        }
        callButton.setOnClickListener {
            // ACTION_DIAL only prefills the dialer and does not place the call.
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.fromParts("tel", "0${data.phoneNumber}", null)
            context.startActivity(callIntent)
        }
    }
}
