/*
 * Fills the header row of the dispatch list from a Plan. It shows the date, the assigned-report
 * count as spanned HTML, a tick or warning icon, and a second-loads note. The views are looked up
 * once when the holder is built, and bind only updates them.
 */
package com.braveria.zapp.dmdispatch.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.dmdispatch.data.models.Plan
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.utils.toSpanned

class MetadataViewHolder(itemView: View, context: Context) : BaseItemViewHolder<Plan>(itemView, context) {

    private val rootView: View = itemView
    /**
     * These findViewById lookups run once per holder rather than on every bind, and they expect
     * these ids in the inflated layout.
     */
    private val dateLabel: TextView = itemView.findViewById(R.id.dateLabelTextView)
    private val loadReportsCountLabel: TextView = itemView.findViewById(R.id.loadReportsCountTextView)
    private val loadReportsCountIcon: ImageView = itemView.findViewById(R.id.loadReportsCountImageView)
    private val secondLoadsInfoContainer: LinearLayout = itemView.findViewById(R.id.hasSecondLoadsInfoContainer)

    override fun bind(data: Plan) {

        dateLabel.text = data.dateLabel

        loadReportsCountLabel.text = data.assignedLoadReportsTextHtml.toSpanned()

        // Both branches set an icon, so a recycled header never keeps the tick or warning from the
        // previous plan.
        if (data.allLoadReportsAssigned) {
            loadReportsCountIcon.setImageResource(R.drawable.ic_tick_green)
        } else {
            loadReportsCountIcon.setImageResource(R.drawable.ic_warning)
        }

        // Both branches set the visibility, so the second-loads note does not stay shown after a
        // plan that had second loads.
        if (data.hasSecondLoads) {
            secondLoadsInfoContainer.visibility = View.VISIBLE
        } else {
            secondLoadsInfoContainer.visibility = View.GONE
        }
    }
}
