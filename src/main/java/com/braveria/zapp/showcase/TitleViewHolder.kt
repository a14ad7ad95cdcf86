/*
 * Binds a TitleItem into the item_title layout, passing the title through toSpanned before setting
 * it as text.
 */
package com.braveria.zapp.showcase

import android.content.Context
import android.view.View
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.utils.toSpanned

internal class TitleViewHolder(itemView: View, context: Context) : BaseItemViewHolder<TitleItem>(itemView, context) {

    override fun bind2(data: TitleItem) {
        itemView.findViewById<TextView>(R.id.titleTextView).text = data.title.toSpanned()
    }
}
