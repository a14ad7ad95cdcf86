/*
 * Binds one Delivery to an outlet row. The outlet name goes in as plain text, five HTML fields are
 * converted with toSpanned, and four status icons are chosen from boolean flags on the delivery.
 * The drawable ids are held in fields, so bind only picks between them. Every view is set on each
 * bind, so a rebound row keeps nothing from its previous delivery.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.api.dto.Delivery
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.utils.toSpanned

class OutletViewHolder(private val itemView: View, context: Context) : BaseItemViewHolder<Delivery>(itemView, context) {
    private val outletNameText = itemView.findViewById<TextView>(R.id.outletNameTextView)
    private val skusProgressText = itemView.findViewById<TextView>(R.id.skusProgressTextView)
    private val partialFullInsText = itemView.findViewById<TextView>(R.id.partialFullInsTextView)
    private val commentText = itemView.findViewById<TextView>(R.id.commentTextView)
    private val damagesText = itemView.findViewById<TextView>(R.id.damagesTextView)
    private val videosText = itemView.findViewById<TextView>(R.id.videosTextView)
    private val damagesImage = itemView.findViewById<ImageView>(R.id.damagesImageView)
    private val skusProgressImage = itemView.findViewById<ImageView>(R.id.skusProgressImageView)
    private val partialFullInsImage = itemView.findViewById<ImageView>(R.id.partialFullInsImageView)
    private val videosImage = itemView.findViewById<ImageView>(R.id.videosImageView)

    /**
     * Drawable resource ids shared by the icon choices in bind: a tick for a condition that is met
     * and a warning for one that is still open.
     */
    private val iconTickGreen = R.drawable.ic_tick_green
    private val iconTickGrey = R.drawable.ic_tick_grey
    private val iconWarning = R.drawable.ic_warning
    private val iconWarningYellow = R.drawable.ic_warning_yellow

    override fun bind(data: Delivery) {
        outletNameText.text = data.outletName
        commentText.text = data.auditorCommentHtml.toSpanned()
        partialFullInsText.text = data.partialFullInSkusHtml.toSpanned()
        skusProgressText.text = data.fullInSkusProgressHtml.toSpanned()
        damagesText.text = data.damagedSkusHtml.toSpanned()
        videosText.text = data.videosRecordedHtml.toSpanned()

        // Issue flags map true to the yellow warning and false to the grey tick, so an outlet with
        // no partial full-ins or damages shows grey ticks.
        partialFullInsImage.setImageResource(if (data.hasPartialFullInSkus) iconWarningYellow else iconTickGrey)
        damagesImage.setImageResource(if (data.hasAnyDamagedSku) iconWarningYellow else iconTickGrey)
        // Completion flags map true to the green tick and false to the plain warning.
        skusProgressImage.setImageResource(if (data.allFullInSkusChecked) iconTickGreen else iconWarning)
        videosImage.setImageResource(if (data.hasRecordedAnyVideo) iconTickGreen else iconWarning)
    }
}
