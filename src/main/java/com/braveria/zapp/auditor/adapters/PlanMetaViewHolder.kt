/*
 * Shows a Plan's audited load report summary as HTML text, with a green tick when every load
 * report is audited and a warning icon otherwise. The row takes no click listener.
 */
package com.braveria.zapp.auditor.adapters

import android.content.Context
import android.view.View
import com.braveria.zapp.R
import com.braveria.zapp.auditor.data.Plan
import com.braveria.zapp.binding.LoadReportCardBinding
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.utils.toSpanned

class PlanMetaViewHolder(
        itemView: View,
        context: Context
) : BaseItemViewHolder<Plan>(itemView, context) {

    private val binding = LoadReportCardBinding.bind(itemView)

    override fun bind(data: Plan) {
        with(binding) {
            // Setup text content for views
            auditedLoadReportsTextView.text = data.auditedLoadReportsHtml.toSpanned()

            // Setup value of icons
            auditedLoadReportsImageView.setImageResource(
                    if (data.isAllLoadReportsAudited) R.drawable.ic_tick_green else R.drawable.ic_warning
            )
        }
    }
}
