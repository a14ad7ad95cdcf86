/*
 * Binds the stateless AddExcessStockItem row, built for view type 15, by making the whole item
 * view clickable.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.view.View
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem

/**
 * [ViewHolder] helper for [AddExcessStockItem] display.
 */
class MarkExcessStockHolder(
    private val itemView: View, context: Context,
    private val clickListener: (ShowcaseItem) -> Unit
) : BaseItemViewHolder<AddExcessStockItem>(itemView, context) {
    /**
     * Only the click handler is set; the listener always receives the same singleton item.
     */
    override fun bind2(data: AddExcessStockItem) {
        itemView.setOnClickListener { clickListener.invoke(data) }
    }
}
