/*
 * Binds a Fact into its row: the fact and caption HTML become spanned text, the fact can be
 * centred, and a tap on the info icon passes the Fact back through the supplied callback.
 */
package com.braveria.zapp.metrics.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.api.homepage.Fact
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.toSpanned

/**
 * The fact type view holder
 */
class FactViewHolder(
    itemView: View,
    context: Context,
    private val onClickListener: (ShowcaseItem) -> Unit
) : BaseItemViewHolder<Fact>(itemView, context) {
    private val factInfoIcon: ImageView = itemView.findViewById(R.id.factInfo)
    private val factTextView: TextView = itemView.findViewById(R.id.factTextView)
    private val captionTextView: TextView = itemView.findViewById(R.id.captionTextView)

    override fun bind(data: Fact) {
        factTextView.text = data.factHtml.toSpanned()
        if (data.alignCenterFactHtml) {
            factTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }

        captionTextView.text = data.captionHtml.toSpanned()

        // Each bind replaces the previous listener, so a recycled row reports the Fact it shows
        // now, not one bound earlier.
        factInfoIcon.setOnClickListener {
            onClickListener(data)
        }
    }
}
