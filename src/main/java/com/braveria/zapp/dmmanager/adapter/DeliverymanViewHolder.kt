/*
 * Fills one deliveryman row from a DisplayItem whose model is a Deliveryman. It routes the edit
 * and call button taps to the listeners supplied by the adapter.
 */
package com.braveria.zapp.dmmanager.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.braveria.zapp.R
import com.braveria.zapp.ui.list.DisplayItem
import com.braveria.zapp.model.response.deliveryman.Deliveryman
import com.braveria.zapp.showcase.Diffable
import com.braveria.zapp.showcase.BaseViewHolder

class DeliverymanViewHolder(
    view: View,
    context: Context,
    private val editListener: Diffable.ClickListener<DisplayItem>,
    private val callListener: Diffable.ClickListener<DisplayItem>,
) : BaseViewHolder(view, context) {

    private val fullNameView: TextView = view.findViewById(R.id.fullNameTextView)
    private val phoneNumberView: TextView = view.findViewById(R.id.phoneNumberTextView)
    private val editButton: Button = view.findViewById(R.id.editButton)
    private val callButton: FloatingActionButton = view.findViewById(R.id.callButton)

    private fun onEditClicked(item: DisplayItem, view: View) {
        editListener.onClick(item)
    }

    private fun onCallClicked(item: DisplayItem, view: View) {
        callListener.onClick(item)
    }

    fun bind(item: DisplayItem) {
        // A model that is not a Deliveryman throws ClassCastException. A first name "Ana" and last
        // name "Lee" show as "Ana Lee".
        fullNameView.text = "${(item.model as Deliveryman).firstName} ${(item.model as Deliveryman).lastName}"
        // A leading 0 is prepended to whatever phoneNumber renders as, so 612345 shows as
        // "0612345".
        phoneNumberView.text = "0${(item.model as Deliveryman).phoneNumber}"
        // Listeners are replaced on every bind, so a recycled row reports the item it was last
        // bound to.
        editButton.setOnClickListener { onEditClicked(item, it) }
        callButton.setOnClickListener { onCallClicked(item, it) }
    }
}
