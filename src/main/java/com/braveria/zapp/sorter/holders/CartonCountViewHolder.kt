/*
 * Binds one Delivery to a row where its carton count can be added or edited. bind fills in the
 * outlet name, the SKU pick progress with a tick or warning icon, and one of two carton
 * containers. This class attaches listeners only to those two containers. A tap hands the bound
 * Delivery, as a ShowcaseItem, to the listener given to the constructor, so the owning screen
 * decides what adding or editing does.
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

/**
 * Row for adding or editing a Delivery's carton count. Only the carton info areas are clickable,
 * not the whole row.
 */
class CartonCountViewHolder(itemView: View, context: Context, private val clickListener: (ShowcaseItem) -> Unit) :
    BaseItemViewHolder<Delivery>(itemView, context) {

    private val rootView = itemView

    /**
     * Views are looked up once at construction, so bind, which can run many times on the same
     * holder, only writes to them.
     */
    private val outletNameView: TextView = itemView.findViewById(R.id.outletNameTextView)
    private val cartonCountView: TextView = itemView.findViewById(R.id.cartonCountTextView)
    private val cartonCountLabelView: TextView = itemView.findViewById(R.id.cartonCountLabelTextView)
    private val pickedSkusImageView: ImageView = itemView.findViewById(R.id.pickedOutletSkusImageView)
    private val cartonImageView: ImageView = itemView.findViewById(R.id.cartonImageView)

    private val pickedSkusView: TextView = itemView.findViewById(R.id.pickedOutletSkusTextView)
    private val cartonInfoContainer: ViewGroup = itemView.findViewById(R.id.cartonInfoContainer)
    private val noCartonInfoContainer: ViewGroup = itemView.findViewById(R.id.noCartonInfoContainer)

    /**
     * Forwards the bound Delivery to the constructor's listener, which receives it as a
     * ShowcaseItem.
     */
    private fun notifyClick(holder: CartonCountViewHolder, data: Delivery, view: View) {
        holder.clickListener(data)
    }

    override fun bind(data: Delivery) {
        // A true allSkusPicked shows the green tick and false shows the warning icon. The progress
        // text beside it comes separately from skuPickProgressHtml.
        pickedSkusImageView.setImageResource(if (data.allSkusPicked) R.drawable.ic_tick_green else R.drawable.ic_warning )
        outletNameView.text = data.outletName
        pickedSkusView.text = data.skuPickProgressHtml.toSpanned()

        // Exactly one container is shown. GONE rather than INVISIBLE also frees its space. Both
        // branches set both views, so a reused holder keeps no state from an earlier row.
        if (data.hasAnyCartonInfo) {
            cartonInfoContainer.visibility = View.VISIBLE
            noCartonInfoContainer.visibility = View.GONE
        } else {
            noCartonInfoContainer.visibility = View.VISIBLE
            cartonInfoContainer.visibility = View.GONE
        }
        // Listeners are set on both containers on every bind. Whichever one is visible therefore
        // reports the Delivery bound last, not one from a previous row.
        cartonInfoContainer.setOnClickListener { view -> notifyClick(this, data, view) }
        noCartonInfoContainer.setOnClickListener { view -> notifyClick(this, data, view) }

        // An empty carton count puts the row in add mode, with the add label, a fixed bold warning
        // text and the red package icon. Otherwise the row uses the edit label and the Delivery's
        // own HTML.
        if (StringUtils.isEmpty(data.cartonCountHtml)) {
            cartonCountLabelView.text = context.getString(R.string.add_carton_count)
            cartonCountView.text = "<font color=#E12D39><b>Carton count missing</b></font>".toSpanned()
            cartonImageView.setImageResource(R.drawable.ic_package_red)
        } else {
            cartonCountLabelView.text = context.getString(R.string.edit_carton_count)
            // The non-null assertion relies on StringUtils.isEmpty having treated null as empty; a
            // null that got past it would throw here.
            cartonCountView.text = data.cartonCountHtml!!.toSpanned()
            cartonImageView.setImageResource(R.drawable.ic_package_green)
        }
    }
}
