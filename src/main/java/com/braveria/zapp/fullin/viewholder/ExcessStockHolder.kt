/*
 * Shows an excess-stock full-in entry as its comment text and reports a tap on the whole row with
 * that entry.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.api.dto.ExcessStockFullIn
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem

/**
 * [ViewHolder] helper for [ExcessStockFullIn] display.
 */
class ExcessStockHolder(
    private val itemView: View,
    context: Context, private val clickListener: (ShowcaseItem) -> Unit
) : BaseItemViewHolder<ExcessStockFullIn>(itemView, context) {
    /**
     * Looked up once per holder and reused for every entry this holder binds.
     */
    private val commentView: TextView = itemView.findViewById(R.id.commentTextView)
    /**
     * The listener and text are both set on every bind, so a recycled row refers only to the
     * current entry.
     */
    override fun bind2(data: ExcessStockFullIn) {
        itemView.setOnClickListener { clickListener.invoke(data) }
        commentView.text = data.comment
    }
}
