/*
 * Binds one Sku into a tappable card that reports the Sku to the click callback. It shows the
 * name, the procurement, selling and tier texts, an image loaded from a URL resolved with the
 * holder's context, and a received marker.
 */
package com.braveria.zapp.receiving.viewholders

import android.content.Context
import android.view.View
import com.braveria.zapp.binding.SkuCardBinding
import com.braveria.zapp.receiving.data.models.Sku
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.toSpanned

class SkuViewHolder(
    private val itemView: View,
    context: Context,
    private val onItemClickListener: ((ShowcaseItem) -> Unit)
) : BaseItemViewHolder<Sku>(itemView, context) {

    private val binding = SkuCardBinding.bind(itemView)

    override fun bind(data: Sku) {
        binding.root.setOnClickListener { onItemClickListener(data) }
        binding.nameTextView.text = data.name
        binding.procurementUnitsTextView.text = data.procurementUnitsTextHtml.toSpanned()
        binding.sellingUnitsTextView.text = data.sellingUnitsTextHtml.toSpanned()
        binding.tierTextView.text = data.tierageTextHtml.toSpanned()
        binding.skuImageView.loadImage(data.resolvedImageUrl(context))
        // The marker container is visible only when received is true; otherwise GONE removes it
        // from the layout, so a recycled card drops a stale marker.
        binding.markedContainer.visibility = if (data.received) View.VISIBLE else View.GONE
    }

}
