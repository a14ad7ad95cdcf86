/*
 * Binds a TitleWithIconItem into the item_title_with_icon layout, setting the title as plain text
 * without toSpanned and setting the icon from its resource id.
 */
package com.braveria.zapp.showcase

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braveria.zapp.R

internal class TitleWithIconViewHolder(itemView: View, context: Context) : BaseItemViewHolder<TitleWithIconItem>(itemView, context) {

    override fun bind2(data: TitleWithIconItem) {
        itemView.findViewById<TextView>(R.id.titleTextView).text = data.title
        itemView.findViewById<ImageView>(R.id.iconImageView).setImageResource(data.iconResId)
    }
}
