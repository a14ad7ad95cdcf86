/*
 * Binds a LoadReport to a compact row in the load report list, with a title and the same vehicle,
 * delivery, SKU, comment and loaded status fields as the meta card. Unlike the card, it has no
 * loaded-change prompt, never hides the comment view and shows no add or edit note label.
 */
package com.braveria.zapp.auditor.adapters

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import com.braveria.zapp.auditor.data.LoadReport
import com.braveria.zapp.binding.VehicleItemBinding
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.toSpanned

class LoadReportViewHolder(
        itemView: View,
        context: Context,
        private val onItemClickListener: (item: ShowcaseItem) -> Unit
) : BaseItemViewHolder<LoadReport>(itemView, context) {

    private val binding = VehicleItemBinding.bind(itemView)

    override fun bind(data: LoadReport) {
        with(binding) {
            root.setOnClickListener { onItemClickListener(data) }
            // Visibility is set on every bind so a recycled row does not keep the previous
            // report's badge.
            handCartRequired.isGone = !data.isHandCartRequired

            // Setup text content for views
            vehicleTypeTextView.text = data.vehicleType
            // The title comes from HTML and appears only in this row, not on the meta card.
            titleTextView.text = data.titleHtml.toSpanned()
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

            // Setup color of icons
            sortedByImageView.setColorFilter(ContextCompat.getColor(context, data.sortingColorRes))
        }
    }
}
