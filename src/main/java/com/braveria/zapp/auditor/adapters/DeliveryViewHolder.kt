/*
 * Binds one Delivery to its row, filling text views from the item's HTML fields through toSpanned
 * and setting each status icon from a drawable id the item supplies.
 */
package com.braveria.zapp.auditor.adapters

import android.content.Context
import android.view.View
import com.braveria.zapp.auditor.data.Delivery
import com.braveria.zapp.binding.DeliveryItemBinding
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.toSpanned

class DeliveryViewHolder(
        itemView: View,
        context: Context,
        private val onItemClickListener: (item: ShowcaseItem) -> Unit
) : BaseItemViewHolder<Delivery>(itemView, context) {

    private val binding = DeliveryItemBinding.bind(itemView)

    override fun bind(data: Delivery) {
        with(binding) {
            // The listener is set again on every bind, so a recycled row reports the item it
            // currently shows rather than an earlier one.
            root.setOnClickListener { onItemClickListener(data) }

            // Setup text content for views
            deliveryLabelTextView.text = data.deliveryLabel
            outletNameTextView.text = data.outletName
            // The carton count view shows the sorter note HTML as it stands.
            cartonCountTextView.text = data.sorterNoteHtml.toSpanned()
            partialDispatchTextView.text = data.partialDispatchHtml.toSpanned()
            // The comment view always gets text, because the item provides a placeholder when
            // there is no comment.
            commentTextView.text = data.commentOrPlaceholder.toSpanned()
            auditedOutletSkusTextView.text = data.auditedOutletWiseSkusHtml.toSpanned()

            // Setup value of icons
            auditedOutletSkusImageView.setImageResource(data.auditIcon)
            partialDispatchImageView.setImageResource(data.partialDispatchIcon)
        }
    }
}
