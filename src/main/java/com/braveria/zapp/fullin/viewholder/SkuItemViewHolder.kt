/*
 * Binds one Sku2 to a list row showing names, serial, image, checked and loading overlays, a
 * damaged-quantity badge, and the quantity card with its partial highlight. Views are looked up
 * once when the holder is built. bind2 sets every text, visibility and stroke on each call, so a
 * recycled row keeps nothing from the SKU it showed before. A tap hands the bound SKU to the
 * callback.
 */
package com.braveria.zapp.fullin.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.braveria.zapp.R
import com.braveria.zapp.api.dto.Sku2
import com.braveria.zapp.customviews.ShimmerImageView
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.KeyboardUtils

class SkuItemViewHolder(
    itemView: View,
    context: Context,
    private val onClickListener: (ShowcaseItem) -> Unit,
) : BaseItemViewHolder<Sku2>(itemView, context) {

    private val root = itemView
    private val englishNameText = itemView.findViewById<TextView>(R.id.englishNameTextView)
    private val urduNameText = itemView.findViewById<TextView>(R.id.urduNameTextView)
    private val serialNumberText = itemView.findViewById<TextView>(R.id.serialNumberTextView)
    private val quantityText = itemView.findViewById<TextView>(R.id.quantityTextView)
    private val dispatchQuantityText = itemView.findViewById<TextView>(R.id.dispatchQuantityTextView)
    private val damagedQuantityText = itemView.findViewById<TextView>(R.id.damagedQuantityTextView)
    private val skuImage: ShimmerImageView = itemView.findViewById<ShimmerImageView>(R.id.skuImageView)
    private val markedContainer = itemView.findViewById<View>(R.id.markedContainer)
    private val loadingContainer = itemView.findViewById<View>(R.id.loadingContainer)
    private val quantityContainer = itemView.findViewById<MaterialCardView>(R.id.quantityContainer)
    private val damagedQuantityContainer = itemView.findViewById<MaterialCardView>(R.id.damagedQuantityContainer)

    override fun bind2(data: Sku2) {
        // Re-registered on each bind so the click always reports the SKU currently shown.
        root.setOnClickListener { onClickListener(data) }
        this.englishNameText.text = data.englishName
        this.urduNameText.text = data.urduName
        this.serialNumberText.text = data.serialLabel
        this.damagedQuantityText.text = data.damagedQuantityLabel
        this.skuImage.loadImage(data.getResolvedImageUrl(context))
        this.markedContainer.visibility = if (data.isChecked) View.VISIBLE else View.GONE
        this.loadingContainer.visibility = if (data.isLoading) View.VISIBLE else View.GONE
        this.damagedQuantityContainer.visibility =
            if (data.damagedQuantity?.let { it > 0 } == true) View.VISIBLE else View.GONE
        var quantityLabel = data.quantityLabel
        var dispatchQuantityLabel = ""
        var strokeWidth = 0;
        // Same rule as the detail dialog: quantity 5 with partial 2 gives a 3dp stroke, dispatch
        // "5" and the partial label. Otherwise stroke is 0 and dispatch is empty.
        data.partialFullInQuantity?.let { partialFullInQuantity ->
            if (partialFullInQuantity < data.quantity) {
                strokeWidth = 3
                dispatchQuantityLabel = data.quantity.toString()
                quantityLabel = " ${data.partialFullInQuantityLabel}"
            }
        }
        this.quantityContainer.strokeWidth = KeyboardUtils.dpToPx(strokeWidth, context)
        this.dispatchQuantityText.text = dispatchQuantityLabel
        this.quantityText.text = quantityLabel
    }

}
