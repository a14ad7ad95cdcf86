/*
 * Binds one FullinVideo to a card showing its thumbnail image, duration label and upload-time
 * label.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.api.dto.FullinVideo
import com.braveria.zapp.customviews.ShimmerImageView
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem

class VideoViewHolder(
    itemView: View,
    context: Context,
    private val onClickListener: (ShowcaseItem) -> Unit) : BaseItemViewHolder<FullinVideo>(itemView, context) {

    private val root = itemView
    private val durationText = itemView.findViewById<TextView>(R.id.durationTextView)
    private val timeText = itemView.findViewById<TextView>(R.id.timeTextView)
    private val thumbImage = itemView.findViewById<ShimmerImageView>(R.id.thumbImageView)

    /**
     * Each bind overwrites the image and both texts, so a recycled card shows nothing from its
     * previous video.
     */
    override fun bind2(data: FullinVideo) {
        this.thumbImage.loadImage(data.thumbUrl)
        this.durationText.text = data.durationLabel
        this.timeText.text = data.uploadedTimeLabel
    }

}
