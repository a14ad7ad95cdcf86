/*
 * Binds a LoadReport to the vehicle card shown above a delivery list. The item's flags decide
 * which views are hidden, its HTML fields fill the texts and its resource ids set the icons and
 * the sort colour. The same commentHtml emptiness check controls both the comment view's
 * visibility and the add or edit note label.
 */
package com.braveria.zapp.auditor.adapters

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import com.braveria.zapp.R
import com.braveria.zapp.auditor.data.LoadReport
import com.braveria.zapp.binding.VehicleCardBinding
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.StringUtils
import com.braveria.zapp.utils.toSpanned

class LoadReportMetaViewHolder(
        itemView: View,
        context: Context,
        private val onItemClickListener: (item: ShowcaseItem) -> Unit
) : BaseItemViewHolder<LoadReport>(itemView, context) {

    private val binding = VehicleCardBinding.bind(itemView)

    override fun bind(data: LoadReport) {
        with(binding) {
            root.setOnClickListener { onItemClickListener(data) }

            // The hand cart badge shows only when the report needs one.
            handCartRequired.isGone = !data.isHandCartRequired

            // The prompt to change the loaded flag is hidden once the vehicle is loaded, so it
            // appears only for unloaded vehicles.
            changeVehicleLoadedFlagTextView.isGone = data.isLoaded
            // The comment view is hidden when commentHtml is empty, even though a placeholder text
            // is still set on it below.
            commentTextView.isGone = StringUtils.isEmpty(data.commentHtml)

            // Setup text content for views
            vehicleTypeTextView.text = data.vehicleType
            auditedDeliveriesTextView.text = data.auditedDeliveriesHtml.toSpanned()
            auditedVehicleSkusTextView.text = data.auditedVehicleWiseSkusHtml.toSpanned()
            vehicleNumberTextView.text = data.vehicleNumberOrPlaceholder.toSpanned()
            commentTextView.text = data.commentOrPlaceholder.toSpanned()
            sortingByTextView.text = data.sortingByOrPlaceholder.toSpanned()
            vehicleLoadedFlagTextView.text = data.loadedStatusText.toSpanned()

            // Setup value of icons
            vehicleImageView.setImageResource(data.vehicleIconRes)
            vehicleLoadedFlagImageView.setImageResource(data.loadedIconRes)
            auditedVehicleSkusImageView.setImageResource(data.vehicleSkusIcon)
            auditedDeliveriesImageView.setImageResource(data.allDeliveriesIcon)

            // With an empty commentHtml the comment view is gone and the label reads
            // add_note_on_report. Any non-empty comment gives edit_note_on_report.
            addCommentTextView.text = context.getString(
                    if (!StringUtils.isEmpty(data.commentHtml)) {
                        R.string.edit_note_on_report
                    } else {
                        R.string.add_note_on_report
                    }
            )

            // Setup color of icons
            sortedByImageView.setColorFilter(ContextCompat.getColor(context, data.sortingColorRes))
        }
    }
}
