/*
 * Renders one delivery row: it looks up its text and icon views once, then on each bind fills the
 * texts from the delivery and picks one icon for each of four checks. The label and outlet name
 * are shown as plain strings, while the comment and summary fields are HTML strings passed through
 * toSpanned first. A tap anywhere on the row hands the delivery to the listener given by
 * FullInHolderRegistry for view type 8.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.api.dto.Delivery
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.toSpanned

/**
 * [ViewHolder] helper for [Delivery] display.
 */
class DeliveryHolder(
    private val itemView: View, context: Context,
    private val clickListener: (ShowcaseItem) -> Unit
) : BaseItemViewHolder<Delivery>(itemView, context) {
    /**
     * Views are looked up once when the holder is built and reused by every later bind, so the
     * inflated layout must contain each of these ids.
     */
    private val deliveryLabelView: TextView =
        itemView.findViewById(R.id.deliveryLabelTextView)
    private val outletNameView: TextView =
        itemView.findViewById(R.id.outletNameTextView)
    private val skusProgressView: TextView =
        itemView.findViewById(R.id.skusProgressTextView)
    private val partialFullInsView: TextView =
        itemView.findViewById(R.id.partialFullInsTextView)
    private val commentView: TextView =
        itemView.findViewById(R.id.commentTextView)
    private val damagesView: TextView =
        itemView.findViewById(R.id.damagesTextView)
    private val videosView: TextView =
        itemView.findViewById(R.id.videosTextView)
    private val damagesImageView: ImageView =
        itemView.findViewById(R.id.damagesImageView)
    private val skusProgressImageView: ImageView =
        itemView.findViewById(R.id.skusProgressImageView)
    private val partialFullInsImageView: ImageView =
        itemView.findViewById(R.id.partialFullInsImageView)
    private val videosImageView: ImageView =
        itemView.findViewById(R.id.videosImageView)

    /**
     * Two icon pairs: partial full-ins and damages switch between the yellow warning and the grey
     * tick, while SKU progress and videos switch between the green tick and the plain warning.
     */
    private val tickGreenRes = R.drawable.ic_tick_green
    private val tickGreyRes = R.drawable.ic_tick_grey
    private val warningRes = R.drawable.ic_warning
    private val warningYellowRes = R.drawable.ic_warning_yellow
    /**
     * Every view is set on each bind, not only when a value changes, so a recycled holder keeps
     * nothing from the delivery it showed before.
     */
    override fun bind2(data: Delivery) {
        // The listener is set again on each bind so that the lambda captures the current delivery
        // rather than an earlier one.
        itemView.setOnClickListener { clickListener.invoke(data) }
        deliveryLabelView.text = data.deliveryLabel
        outletNameView.text = data.outletName
        commentView.text = data.auditorCommentHtml.toSpanned()
        partialFullInsView.text = data.partialFullInSkusHtml.toSpanned()
        skusProgressView.text = data.fullInSkusProgressHtml.toSpanned()
        damagesView.text = data.damagedSkusHtml.toSpanned()
        videosView.text = data.videosRecordedHtml.toSpanned()
        partialFullInsImageView.setImageResource(
            when {
                // A true flag here is the notable case: a delivery with partial full-in SKUs shows
                // the yellow warning, otherwise the grey tick.
                data.hasPartialFullInSkus -> warningYellowRes
                else -> tickGreyRes
            }
        )
        damagesImageView.setImageResource(
            when {
                data.hasAnyDamagedSku -> warningYellowRes
                else -> tickGreyRes
            }
        )
        skusProgressImageView.setImageResource(
            when {
                // The mapping is reversed from the two above: a true flag earns the green tick,
                // e.g. allFullInSkusChecked false shows the plain warning.
                data.allFullInSkusChecked -> tickGreenRes
                else -> warningRes
            }
        )
        videosImageView.setImageResource(
            when {
                data.hasRecordedAnyVideo -> tickGreenRes
                else -> warningRes
            }
        )
    }
}
