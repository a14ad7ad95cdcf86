/*
 * Binds a Plan to one list row: it shows the date label, renders the completed full-in HTML as
 * styled text, and picks a tick or warning icon from a single completion flag.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.api.dto.Plan
import com.braveria.zapp.showcase.BaseItemViewHolder

class LoadReportsViewHolder(private val itemView: View, context: Context) : BaseItemViewHolder<Plan>(itemView, context) {

    private val dateLabelText = itemView.findViewById<TextView>(R.id.dateLabelTextView)
    private val loadReportsCountText = itemView.findViewById<TextView>(R.id.loadReportsCountTextView)
    private val loadReportsCountImage = itemView.findViewById<ImageView>(R.id.loadReportsCountImageView)

    override fun bind(data: Plan) {
        dateLabelText.text = data.dateLabel
        loadReportsCountText.text = Html.fromHtml(data.completedFullInsHtml)
        // The green tick shows only when allFullInsCompleted is true, and any other plan gets the
        // warning drawable.
        loadReportsCountImage.setImageResource(if (data.allFullInsCompleted) R.drawable.ic_tick_green else R.drawable.ic_warning)
    }
}
