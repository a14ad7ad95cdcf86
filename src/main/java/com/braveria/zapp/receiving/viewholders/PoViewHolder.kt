/*
 * Binds one purchase order into a task card. The whole card is clickable and reports the
 * PurchaseOrder to the callback. The code, status label, vendor, category and status icon all come
 * straight from the model, and the completed-at row is shown only for completed orders.
 */
package com.braveria.zapp.receiving.viewholders

import android.content.Context
import android.view.View
import com.braveria.zapp.binding.CompletedTaskCardBinding
import com.braveria.zapp.receiving.data.models.PurchaseOrder
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.toSpanned

class PoViewHolder(
    private val itemView: View,
    context: Context,
    private val onItemClickListener: ((ShowcaseItem) -> Unit)
) : BaseItemViewHolder<PurchaseOrder>(itemView, context) {

    private val binding = CompletedTaskCardBinding.bind(itemView)

    override fun bind(data: PurchaseOrder) {
        // The root listener is reset on each bind, so a recycled card never reports a previously
        // bound order.
        binding.root.setOnClickListener { onItemClickListener(data) }
        binding.poCodeTextView.text = data.code.toSpanned()
        binding.completedAtTimeTextView.text = data.completedAtTextHtml.toSpanned()
        binding.statusLabelTextView.text = data.statusLabel
        binding.vendorTextView.text = data.vendor
        binding.categoryTextView.text = data.category
        binding.statusImageView.setImageResource(data.statusIconRes)
        // GONE rather than INVISIBLE removes the completed-at row from the layout, so cards for
        // orders that are not completed are shorter.
        binding.completedAtContainer.visibility = if (data.isCompleted) View.VISIBLE else View.GONE
    }

}
