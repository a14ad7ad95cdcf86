/*
 * Binds a Delivery to a read-only summary row showing its delivery label, outlet name, SKU pick
 * progress with a tick or warning icon, and the carton count, or a warning when the count is
 * empty. Here the root view is the tap target, and a tap hands the bound Delivery, as a
 * ShowcaseItem, to the listener given to the constructor. The carton containers only switch
 * visibility and get no listeners of their own.
 */
package com.braveria.zapp.sorter.holders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.delivery.dto.Delivery
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.StringUtils
import com.braveria.zapp.utils.toSpanned

class DeliverySummaryViewHolder(itemView: View, context: Context, private val clickListener: (ShowcaseItem) -> Unit) :
    BaseItemViewHolder<Delivery>(itemView, context) {

    private val rootView = itemView

    private val deliveryLabelView: TextView = itemView.findViewById(R.id.deliveryLabelTextView)
    private val outletNameView: TextView = itemView.findViewById(R.id.outletNameTextView)
    private val pickedSkusView: TextView = itemView.findViewById(R.id.pickedOutletSkusTextView)
    private val cartonCountView: TextView = itemView.findViewById(R.id.cartonCountTextView)
    private val pickedSkusImageView: ImageView = itemView.findViewById(R.id.pickedOutletSkusImageView)
    private val cartonImageView: ImageView = itemView.findViewById(R.id.cartonImageView)
    private val cartonInfoContainer: ViewGroup = itemView.findViewById(R.id.cartonInfoContainer)
    private val noCartonInfoContainer: ViewGroup = itemView.findViewById(R.id.noCartonInfoContainer)

    private fun notifyClick(holder: DeliverySummaryViewHolder, data: Delivery, view: View) {
        holder.clickListener(data)
    }

    override fun bind(data: Delivery) {

        // Replaced on each bind, so a recycled row reports the Delivery it shows now.
        rootView.setOnClickListener { view -> notifyClick(this, data, view) }

        deliveryLabelView.text = data.deliveryLabel
        outletNameView.text = data.outletName
        pickedSkusView.text = data.skuPickProgressHtml.toSpanned()
        pickedSkusImageView.setImageResource(if (data.allSkusPicked) R.drawable.ic_tick_green else R.drawable.ic_warning )


        // hasAnyCartonInfo chooses which container is visible. The other is GONE, so it takes no
        // space, and both are set in each branch so nothing carries over from a reused row.
        if (data.hasAnyCartonInfo) {
            cartonInfoContainer.visibility = View.VISIBLE
            noCartonInfoContainer.visibility = View.GONE
        } else {
            noCartonInfoContainer.visibility = View.VISIBLE
            cartonInfoContainer.visibility = View.GONE
        }

        // Same missing-count rule as the carton count row, without the add/edit label. Empty text
        // gives the fixed warning and red package icon; anything else shows the given HTML with
        // the green package icon.
        if (StringUtils.isEmpty(data.cartonCountHtml)) {
            cartonCountView.text = "<font color=#E12D39><b>Carton count missing</b></font>".toSpanned()
            cartonImageView.setImageResource(R.drawable.ic_package_red)
        } else {
            // The non-null assertion holds only if StringUtils.isEmpty counted null as empty
            // above.
            cartonCountView.text = data.cartonCountHtml!!.toSpanned()
            cartonImageView.setImageResource(R.drawable.ic_package_green)
        }
    }
}
