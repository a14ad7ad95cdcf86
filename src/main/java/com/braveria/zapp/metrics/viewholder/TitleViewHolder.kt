/*
 * Shows a Title as a single text row, turning its HTML title into spanned text on every bind;
 * unlike the fact row, it takes no click callback.
 */
package com.braveria.zapp.metrics.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.api.homepage.Title
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.utils.toSpanned

class TitleViewHolder(
    itemView: View,
    context: Context,
) : BaseItemViewHolder<Title>(itemView, context) {
    private val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)

    override fun bind(data: Title) {
        titleTextView.text = data.titleHtml.toSpanned()
    }
}
