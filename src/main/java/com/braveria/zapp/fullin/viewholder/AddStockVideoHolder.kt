/*
 * Binds the stateless AddStockVideoItem row, which shows no data of its own, by making the whole
 * item view clickable.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.view.View
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem

/**
 * [ViewHolder] helper for [AddStockVideoItem] display.
 */
class AddStockVideoHolder(
    private val itemView: View, context: Context,
    private val clickListener: (ShowcaseItem) -> Unit
) : BaseItemViewHolder<AddStockVideoItem>(itemView, context) {
    /**
     * Binding only attaches the click handler, which passes the same singleton item back to the
     * listener each time.
     */
    override fun bind2(data: AddStockVideoItem) {
        itemView.setOnClickListener { clickListener.invoke(data) }
    }
}
