/*
 * Binds a LoadReport2 to a read-only summary of one vehicle. It shows the same status texts and
 * icons as the vehicle card, but has no click handling, label, title, warning block or second-load
 * styling. HTML fields are converted with toSpanned, vehicleType is shown as plain text, and each
 * icon is picked from a boolean on the report. Every view is set on each bind, so nothing carries
 * over when the holder is bound to another report.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.api.dto.LoadReport2
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.utils.toSpanned

class VehicleSummaryViewHolder(private val itemView: View, context: Context) : BaseItemViewHolder<LoadReport2>(itemView, context) {
    private val vehicleStatusImage = itemView.findViewById<ImageView>(R.id.vehicleStatusImageView)
    private val vehicleStatusText = itemView.findViewById<TextView>(R.id.vehicleStatusTextView)
    private val deliveriesProgressImage = itemView.findViewById<ImageView>(R.id.deliveriesProgressImageView)
    private val deliveriesProgressText = itemView.findViewById<TextView>(R.id.deliveriesProgressTextView)
    private val partialFullInsImage = itemView.findViewById<ImageView>(R.id.partialFullInsImageView)
    private val partialFullInsText = itemView.findViewById<TextView>(R.id.partialFullInsTextView)
    private val damagesImage = itemView.findViewById<ImageView>(R.id.damagesImageView)
    private val damagesText = itemView.findViewById<TextView>(R.id.damagesTextView)
    private val excessStockImage = itemView.findViewById<ImageView>(R.id.excessStockImageView)
    private val excessStockText = itemView.findViewById<TextView>(R.id.excessStockTextView)

    private val vehicleTypeText = itemView.findViewById<TextView>(R.id.vehicleTypeTextView)
    private val deliveryByText = itemView.findViewById<TextView>(R.id.deliveryByTextView)
    private val auditByText = itemView.findViewById<TextView>(R.id.auditByTextView)
    private val attemptsText = itemView.findViewById<TextView>(R.id.attemptsTextView)
    private val attemptsImage = itemView.findViewById<ImageView>(R.id.attemptsImageView)
    private val fullInContainer = itemView.findViewById<ViewGroup>(R.id.fullInContainer)
    private val fullInByText = itemView.findViewById<TextView>(R.id.fullInByTextView)

    private val iconTickGreen = R.drawable.ic_tick_green
    private val iconTickGrey = R.drawable.ic_tick_grey
    private val iconWarning = R.drawable.ic_warning
    private val iconWarningYellow = R.drawable.ic_warning_yellow

    override fun bind(data: LoadReport2) {
        // The full-in section shows only when vehicleReturned is true. fullInByText is still set
        // below even while the section is hidden.
        fullInContainer.visibility = if (data.vehicleReturned) View.VISIBLE else View.GONE
        vehicleStatusText.text = data.vehicleStatusHtml.toSpanned()
        deliveriesProgressText.text = data.deliveriesProgressHtml.toSpanned()
        partialFullInsText.text = data.partialFullInSkusHtml.toSpanned()
        damagesText.text = data.damagedSkusHtml.toSpanned()
        excessStockText.text = data.excessStockFullInsHtml.toSpanned()
        vehicleTypeText.text = data.vehicleType
        deliveryByText.text = data.deliveryByHtml.toSpanned()
        auditByText.text = data.auditByHtml.toSpanned()
        fullInByText.text = data.fullInByHtml.toSpanned()
        attemptsText.text = data.deliveriesAttemptedHtml.toSpanned()

        // Returned, all deliveries checked and all attempted give the green tick, otherwise the
        // plain warning. Partial full-ins, damages and excess stock give the yellow warning when
        // present and the grey tick when absent.
        vehicleStatusImage.setImageResource(if (data.vehicleReturned) iconTickGreen else iconWarning)
        partialFullInsImage.setImageResource(if (data.hasPartialFullInSkus) iconWarningYellow else iconTickGrey)
        damagesImage.setImageResource(if (data.hasAnyDamagedSku) iconWarningYellow else iconTickGrey)
        excessStockImage.setImageResource(if (data.hasExcessStockFullIns) iconWarningYellow else iconTickGrey)
        deliveriesProgressImage.setImageResource(if (data.allDeliveriesChecked) iconTickGreen else iconWarning)
        // A report with every delivery checked but some not attempted shows a green progress tick
        // beside a warning on attempts.
        attemptsImage.setImageResource(if (data.allDeliveriesAttempted) iconTickGreen else iconWarning)
    }
}
