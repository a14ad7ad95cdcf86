/*
 * Binds a Notice into the item_notice layout, filling a text view and an image view.
 */
package com.braveria.zapp.showcase

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.utils.toSpanned

internal class NoticeViewHolder(itemView: View, context: Context) : BaseItemViewHolder<Notice>(itemView, context) {

    override fun bind2(data: Notice) {
        // The text is passed through toSpanned before display, while the icon is set directly from
        // the resource id.
        itemView.findViewById<TextView>(R.id.textView).text = data.textHtml.toSpanned()
        itemView.findViewById<ImageView>(R.id.imageView).setImageResource(data.iconRes)
    }
}
