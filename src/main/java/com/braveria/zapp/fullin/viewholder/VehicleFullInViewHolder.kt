/*
 * Binds a LoadReport2 to a clickable vehicle card. HTML fields are rendered with toSpanned, six
 * status icons are chosen from flags on the report, and two containers are shown or hidden. The
 * whole row is the click target and hands the report to the callback given at construction. A
 * second-load report switches the vehicle type text, the label colours and the truck icon to a
 * highlighted style. The other branch restores the default style, so each bind fully sets the
 * look.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.braveria.zapp.R
import com.braveria.zapp.api.dto.LoadReport2
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.toSpanned

class VehicleFullInViewHolder(private val itemView: View, context: Context,
                              private val onClickListener: (ShowcaseItem) -> Unit) : BaseItemViewHolder<LoadReport2>(itemView, context) {

    private val vehicleTypeImage = itemView.findViewById<ImageView>(R.id.vehicleTypeImageView)

    private val deliveriesProgressImage = itemView.findViewById<ImageView>(R.id.deliveriesProgressImageView)
    private val vehicleStatusImage = itemView.findViewById<ImageView>(R.id.vehicleStatusImageView)
    private val partialFullInsImage = itemView.findViewById<ImageView>(R.id.partialFullInsImageView)
    private val excessStockImage = itemView.findViewById<ImageView>(R.id.excessStockImageView)
    private val damagesImage = itemView.findViewById<ImageView>(R.id.damagesImageView)
    private val attemptsImage = itemView.findViewById<ImageView>(R.id.attemptsImageView)
    private val labelText = itemView.findViewById<TextView>(R.id.labelTextView)
    private val titleText = itemView.findViewById<TextView>(R.id.titleTextView)
    private val vehicleStatusText = itemView.findViewById<TextView>(R.id.vehicleStatusTextView)
    private val deliveriesProgressText = itemView.findViewById<TextView>(R.id.deliveriesProgressTextView)
    private val partialFullInsText = itemView.findViewById<TextView>(R.id.partialFullInsTextView)
    private val damagesText = itemView.findViewById<TextView>(R.id.damagesTextView)
    private val excessStockText = itemView.findViewById<TextView>(R.id.excessStockTextView)
    private val vehicleTypeText = itemView.findViewById<TextView>(R.id.vehicleTypeTextView)
    private val deliveryByText = itemView.findViewById<TextView>(R.id.deliveryByTextView)
    private val auditByText = itemView.findViewById<TextView>(R.id.auditByTextView)
    private val attemptsText = itemView.findViewById<TextView>(R.id.attemptsTextView)
    private val fullInByText = itemView.findViewById<TextView>(R.id.fullInByTextView)

    private val warningText = itemView.findViewById<TextView>(R.id.warningTextView)
    private val fullInContainer = itemView.findViewById<ViewGroup>(R.id.fullInContainer)
    private val warningContainer = itemView.findViewById<ViewGroup>(R.id.warningContainer)

    /**
     * labelContainer is a CardView, so its background can be recoloured with
     * setCardBackgroundColor.
     */
    private val labelContainer = itemView.findViewById<CardView>(R.id.labelContainer)

    private val iconTickGreen = R.drawable.ic_tick_green
    private val iconTickGrey = R.drawable.ic_tick_grey
    private val iconWarning = R.drawable.ic_warning
    private val iconWarningYellow = R.drawable.ic_warning_yellow

    override fun bind(data: LoadReport2) {
        // The listener is reset on each bind, so a click reports the report bound most recently
        // and not an earlier one.
        itemView.setOnClickListener { onClickListener(data) }
        // The full-in section appears only once the vehicle is returned, but its text fields are
        // still filled in below whatever the visibility.
        fullInContainer.visibility = if (data.vehicleReturned) View.VISIBLE else View.GONE
        // A null warningHtml hides the warning block. warningText is still assigned from that null
        // value below, so only the container keeps it off screen.
        warningContainer.visibility = if (data.warningHtml == null) View.GONE else View.VISIBLE

        labelText.text = data.lrLabel
        titleText.text = data.titleHtml.toSpanned()
        vehicleStatusText.text = data.vehicleStatusHtml.toSpanned()
        deliveriesProgressText.text = data.deliveriesProgressHtml.toSpanned()
        attemptsText.text = data.deliveriesAttemptedHtml.toSpanned()
        partialFullInsText.text = data.partialFullInSkusHtml.toSpanned()
        damagesText.text = data.damagedSkusHtml.toSpanned()
        excessStockText.text = data.excessStockFullInsHtml.toSpanned()
        vehicleTypeText.text = data.vehicleType
        deliveryByText.text = data.deliveryByHtml.toSpanned()
        auditByText.text = data.auditByHtml.toSpanned()
        fullInByText.text = data.fullInByHtml.toSpanned()
        warningText.text = data.warningHtml.toSpanned()

        // Completion flags (returned, all deliveries checked, all attempted) give the green tick
        // or the plain warning. Issue flags (partial full-ins, damages, excess stock) give the
        // yellow warning when true and the grey tick when false. For example, a returned vehicle
        // with damaged SKUs shows a green status tick and a yellow damages warning.
        vehicleStatusImage.setImageResource(if (data.vehicleReturned) iconTickGreen else iconWarning)
        partialFullInsImage.setImageResource(if (data.hasPartialFullInSkus) iconWarningYellow else iconTickGrey)
        damagesImage.setImageResource(if (data.hasAnyDamagedSku) iconWarningYellow else iconTickGrey)
        excessStockImage.setImageResource(if (data.hasExcessStockFullIns) iconWarningYellow else iconTickGrey)
        deliveriesProgressImage.setImageResource(if (data.allDeliveriesChecked) iconTickGreen else iconWarning)
        attemptsImage.setImageResource(if (data.allDeliveriesAttempted) iconTickGreen else iconWarning)

        // Both branches set the same four things: typeface, text colours, card background and
        // truck drawable. So rebinding this holder from a second-load report to a first-load one
        // does not keep the bold orange look.
        if (data.isSecondLoad) {
            vehicleTypeText.typeface = Typeface.DEFAULT_BOLD
            vehicleTypeText.setTextColor(ContextCompat.getColor(context, R.color.hotCinnamon))

            labelText.setTextColor(ContextCompat.getColor(context, R.color.totemPole))

            labelContainer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.energyYellow))

            vehicleTypeImage.setImageResource(R.drawable.ic_truck_orange)
        } else {
            // Restores the regular typeface, default colours and plain truck icon used for a
            // report that is not a second load.
            vehicleTypeText.typeface = Typeface.DEFAULT
            vehicleTypeText.setTextColor(ContextCompat.getColor(context, R.color.coolGrey5))

            labelText.setTextColor(ContextCompat.getColor(context, R.color.cardinalPink))

            labelContainer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.mauve))

            vehicleTypeImage.setImageResource(R.drawable.ic_truck)
        }
    }
}
