/*
 * Holder for the three footer rows, whose static layouts need no data, so binding does nothing.
 */
package com.braveria.zapp.showcase

import android.content.Context
import android.view.View

internal class FooterViewHolder(itemView: View, context: Context) : BaseItemViewHolder<ShowcaseItem>(itemView, context) {
    override fun bind2(data: ShowcaseItem) {
    }
}
