/*
 * Fills the purchase-order summary card from a PurchaseOrder with its vendor, category,
 * received-SKU text and icon; unlike PoViewHolder, it sets no click listener.
 */
package com.braveria.zapp.receiving.viewholders

import android.content.Context
import android.view.View
import com.braveria.zapp.binding.ReceivedSkusCardBinding
import com.braveria.zapp.receiving.data.models.PurchaseOrder
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.utils.toSpanned

class PoMetadataViewHolder(
    private val itemView: View,
    context: Context
) : BaseItemViewHolder<PurchaseOrder>(itemView, context) {

    private val binding : ReceivedSkusCardBinding = ReceivedSkusCardBinding.bind(itemView)

    override fun bind(data: PurchaseOrder) {
        binding.vendorTextView.text = data.vendor
        binding.categoryTextView.text = data.category
        // The received-SKU text passes through toSpanned before display, and the icon is a
        // drawable resource id that the model carries.
        binding.receivedSkusTextView.text = data.receivedSkusTextHtml.toSpanned()
        binding.receivedSkusImageView.setImageResource(data.allReceivedIconRes)
    }

}
