/*
 * Shows one bank account as a list row. The constructor looks up the logo image and the four text
 * views once. Each call to bind2 then copies the account's fields into them and starts the logo
 * load.
 */
package com.braveria.zapp.deliveryman.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.customviews.ShimmerImageView
import com.braveria.zapp.model.delivery.BankAccount
import com.braveria.zapp.showcase.BaseItemViewHolder

class BankAccountViewHolder(
    itemView: View, context: Context,
) : BaseItemViewHolder<BankAccount>(itemView, context) {

    private val view: View = itemView
    private val bankLogoImageView: ShimmerImageView = itemView.findViewById(R.id.bankLogoImageView)
    private val bankNameTextView: TextView = itemView.findViewById(R.id.bankNameTextView)
    private val accTitleTextView: TextView = itemView.findViewById(R.id.accTitleTextView)
    private val accNumberTextView: TextView = itemView.findViewById(R.id.accNumberTextView)
    private val accBranchCodeTextView: TextView = itemView.findViewById(R.id.accBranchCodeTextView)

    /**
     * Overwrites all five views on every call, so a reused row keeps nothing from the account it
     * showed before. The logo goes through ShimmerImageView.loadImage, and the text fields are
     * assigned as they are.
     */
    override fun bind2(data: BankAccount) {
        bankLogoImageView.loadImage(data.bankLogoUrl)
        bankNameTextView.text = data.bankName
        accTitleTextView.text = data.accountTitle
        accNumberTextView.text = data.accountNumber
        accBranchCodeTextView.text = data.accountBranchCode
    }

}
