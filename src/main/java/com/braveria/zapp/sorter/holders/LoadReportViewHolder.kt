/*
 * Binds a DeliveryPlan to a row showing its date label and picked load report count, with a tick
 * when allLoadReportsPicked is true and a warning icon otherwise. The constructor takes no click
 * listener, and this class attaches none.
 */
package com.braveria.zapp.sorter.holders

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.delivery.dto.DeliveryPlan
import com.braveria.zapp.showcase.BaseItemViewHolder

class LoadReportViewHolder(itemView: View, context: Context) : BaseItemViewHolder<DeliveryPlan>(itemView, context) {

    private val rootView = itemView

    private val dateLabelView: TextView = itemView.findViewById(R.id.dateLabelTextView)
    private val loadReportsCountView: TextView = itemView.findViewById(R.id.loadReportsCountTextView)
    private val loadReportsImageView: ImageView = itemView.findViewById(R.id.loadReportsCountImageView)

    override fun bind(data: DeliveryPlan) {
        dateLabelView.text = data.dateLabel
        // Html.fromHtml parses the markup in the count text into styled text, so tags in
        // pickedLoadReportsTextHtml style the count.
        loadReportsCountView.text = Html.fromHtml(data.pickedLoadReportsTextHtml)
        loadReportsImageView.setImageResource(if (data.allLoadReportsPicked) R.drawable.ic_tick_green else R.drawable.ic_warning )
    }
}
