/*
 * Renders one load report row from a LoadReport. It fills the HTML-formatted texts and sets the
 * assignment and vehicle state styling. Row clicks and taps on the vehicle-number area go to two
 * separate callbacks from the factory. Every conditional styling branch sets the same properties
 * on both sides, so a recycled row never keeps the look of the item it showed before.
 */
package com.braveria.zapp.dmdispatch.viewholders

import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.braveria.zapp.R
import com.braveria.zapp.binding.EntryItemBinding
import com.braveria.zapp.dmdispatch.data.models.LoadReport
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.toSpanned

class LoadReportViewHolder(itemView: View, context: Context,
                           private val onItemClick: (item: ShowcaseItem) -> Unit,
                           private val onEditVehicleNumberClick: (item: ShowcaseItem) -> Unit
)
    : BaseItemViewHolder<LoadReport>(itemView, context) {

    private val rootView: View = itemView
    /**
     * The view binding is created once per holder and reused on every bind.
     */
    private val binding: EntryItemBinding = EntryItemBinding.bind(itemView)

    /**
     * This can run many times on the same holder as the list scrolls, so everything it sets must
     * be reset for each item.
     */
    override fun bind(data: LoadReport) {

        // Both listeners are replaced on each bind, so a recycled row reports the item it
        // currently shows.
        rootView.setOnClickListener { onItemClick(data) }
        binding.clickableContainer.setOnClickListener { onEditVehicleNumberClick(data) }

        // The fresh-delivery text is still set when the container is GONE, so it is ready if the
        // next item shows it.
        binding.freshDeliveryCountContainer.visibility = if (data.freshDeliveryCount) View.VISIBLE else View.GONE
        binding.freshDeliveryCountTextView.text = data.freshDeliveryCountTextHtml.toSpanned()

        binding.deliveryCountTextView.text = data.deliveryCountTextHtml.toSpanned()
        binding.timeEstimateTextView.text = data.timeEstimateTextHtml.toSpanned()
        // When no comment is given (null), a grey italic "No comment" placeholder is shown. An
        // empty string is not replaced.
        binding.commentTextView.text = (data.commentTextHtml ?: "<font color=#616E7C><i>No comment</i></font>").toSpanned()
        binding.labelTextView.text = data.pinkLabel

        binding.vehicleTypeTextView.text = data.vehicleType

        // Each branch sets the typeface, colour, text and icon. Setting only one of them would let
        // bold red styling carry over from an unassigned row.
        if (data.assignedDm != null) {
            binding.dmNameTextView.typeface = Typeface.DEFAULT
            binding.dmNameTextView.setTextColor(ContextCompat.getColor(context, R.color.coolGrey5))
            binding.dmNameTextView.text = data.assignedDm.name
            binding.dmImageView.setImageResource(R.drawable.ic_user_rounded)

        } else {
            binding.dmNameTextView.setTextColor(ContextCompat.getColor(context, R.color.alizarinCrimson))
            binding.dmNameTextView.typeface = Typeface.DEFAULT_BOLD
            binding.dmNameTextView.text = context.getString(R.string.no_dm_assigned)
            binding.dmImageView.setImageResource(R.drawable.ic_user_rounded_red)
        }

        // An unassigned vehicle shows the unassigned string in red tones instead of vehicleNumber.
        // An assigned one shows the number in blue tones. Both branches recolour the label, text,
        // icon and card.
        if (data.vehicleNotAssigned) {

            binding.vehicleNumberTextView.text = context.getString(R.string.unassigned)

            binding.vehicleNumberLabelTextView.setTextColor(ContextCompat.getColor(context, R.color.carnation))
            binding.vehicleNumberTextView.setTextColor(ContextCompat.getColor(context, R.color.alizarinCrimson))

            binding.vehicleNumberImageView.setColorFilter(ContextCompat.getColor(context, R.color.crimson))

            binding.vehicleNumberContainer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.pippin))
        } else {
            binding.vehicleNumberTextView.text = data.vehicleNumber

            binding.vehicleNumberLabelTextView.setTextColor(ContextCompat.getColor(context, R.color.blue7))

            binding.vehicleNumberTextView.setTextColor(ContextCompat.getColor(context, R.color.blue3))

            binding.vehicleNumberImageView.setColorFilter(ContextCompat.getColor(context, R.color.blue2))

            binding.vehicleNumberContainer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.blue10))
        }

        // A second load is marked in bold orange on the vehicle type, with a yellow serial card
        // and an orange truck icon. Otherwise the default grey, pink and mauve styling is
        // restored.
        if (data.secondLoad) {
            binding.vehicleTypeTextView.typeface = Typeface.DEFAULT_BOLD
            binding.vehicleTypeTextView.setTextColor(ContextCompat.getColor(context, R.color.hotCinnamon))
            binding.labelTextView.setTextColor(ContextCompat.getColor(context, R.color.totemPole))
            binding.serialContainer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.energyYellow))
            binding.vehicleTypeImageView.setImageResource(R.drawable.ic_truck_orange)
        } else {
            binding.vehicleTypeTextView.typeface = Typeface.DEFAULT
            binding.vehicleTypeTextView.setTextColor(ContextCompat.getColor(context, R.color.coolGrey5))
            binding.labelTextView.setTextColor(ContextCompat.getColor(context, R.color.cardinalPink))
            binding.serialContainer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.mauve))
            binding.vehicleTypeImageView.setImageResource(R.drawable.ic_truck)
        }
    }
}
