/*
 * Binds a SkuItem into a reusable list row, showing its names, serial, image, picked and loading
 * overlays and quantity. Clicking the row passes the bound item to the listener given at
 * construction. Views are looked up once when the holder is created and reused on every bind, so
 * bind2 sets each visibility, stroke and text on both sides of every condition. A recycled row
 * therefore keeps no state from the previous item. The quantity box uses the same partial-dispatch
 * rule as the SKU detail dialog.
 */
package com.braveria.zapp.sorter.holders

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.google.android.material.card.MaterialCardView
import com.braveria.zapp.R
import com.braveria.zapp.customviews.ShimmerImageView
import com.braveria.zapp.delivery.dto.SkuItem
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.KeyboardUtils

class SkuViewHolder(
    itemView: View,
    context: Context,
    private val onClickListener: (ShowcaseItem) -> Unit
) : BaseItemViewHolder<SkuItem>(itemView, context) {

    private val rootView = itemView
    private val englishNameTextView: TextView = itemView.findViewById(R.id.englishNameTextView)
    private val urduNameTextView: TextView = itemView.findViewById(R.id.urduNameTextView)
    private val serialNumberTextView: TextView = itemView.findViewById(R.id.serialNumberTextView)
    private val serialNumber2TextView: TextView = itemView.findViewById(R.id.serialNumber2TextView)
    private val quantityTextView: TextView = itemView.findViewById(R.id.quantityTextView)
    private val dispatchQuantityTextView: TextView =
        itemView.findViewById(R.id.dispatchQuantityTextView)
    private val skuImageView: ShimmerImageView = itemView.findViewById(R.id.skuImageView)
    private val markedContainer: View = itemView.findViewById(R.id.markedContainer)
    private val loadingContainer: View = itemView.findViewById(R.id.loadingContainer)
    private val serialNumberContainer: CardView = itemView.findViewById(R.id.serialNumberContainer)
    private val quantityContainer: MaterialCardView =
        itemView.findViewById(R.id.quantityContainer)

    private val serialNumberWithAuditorPickContainer: MaterialCardView =
        itemView.findViewById(R.id.serialNumberWithAuditorPickContainer)


    override fun bind2(data: SkuItem) {
        // The listener is set again on each bind so that a recycled row reports its current item
        // and not the one it held before.
        rootView.setOnClickListener {
            onClickListener.invoke(data)
        }
        englishNameTextView.text = data.englishName
        urduNameTextView.text = data.urduName
        serialNumberTextView.text = data.serialLabel
        serialNumber2TextView.text = data.serialLabel
        // Uses getResolvedImageUrl, whereas the detail dialog asks for
        // getHighestResolutionImageUrl.
        skuImageView.loadImage(data.getResolvedImageUrl(context))
        markedContainer.visibility = if (data.isPicked) View.VISIBLE else View.GONE
        loadingContainer.visibility = if (data.isLoading) View.VISIBLE else View.GONE
        // Exactly one of the two serial containers is visible; audit-pick SKUs get the variant
        // that has its own container.
        if(data.isAuditPickSku){
            serialNumberContainer.visibility = View.GONE
            serialNumberWithAuditorPickContainer.visibility = View.VISIBLE
        }
        else {
            serialNumberWithAuditorPickContainer.visibility = View.GONE
            serialNumberContainer.visibility = View.VISIBLE
        }

        // A partial dispatch highlights the quantity box and shows both quantities
        var quantityLabel = data.quantityLabel
        var dispatchQuantityLabel = ""
        var strokeWidth = 0
        // Example: quantity 6 and dispatchQuantity 2 give a 3 dp border, "6" in the dispatch view
        // and the dispatch label in the quantity view; dispatchQuantity 6 or null leaves the plain
        // label and no border.
        data.dispatchQuantity?.let {
            if (it < data.quantity) {
                strokeWidth = 3
                dispatchQuantityLabel = data.quantity.toString()
                quantityLabel = " ${data.dispatchQuantityLabel}"
            }
        }
        quantityContainer.strokeWidth = KeyboardUtils.dpToPx(strokeWidth, context)
        dispatchQuantityTextView.text = dispatchQuantityLabel
        quantityTextView.text = quantityLabel
    }
}
