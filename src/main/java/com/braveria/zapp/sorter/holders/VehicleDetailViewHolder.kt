/*
 * Binds a LoadReport2 to a detail row covering delivery and vehicle-wise SKU pick progress,
 * vehicle type and number, auditor and sorter. Each status pairs a text with an icon: a tick or
 * warning icon for progress, and a red icon when the auditor or vehicle number is empty. In that
 * case a fixed warning built with skuWarningColor replaces the value. The contact-sorters view is
 * the only element this class gives a listener, and only while the report has sorter contacts. A
 * tap passes the bound LoadReport2 to the constructor's listener.
 */
package com.braveria.zapp.sorter.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.delivery.dto.LoadReport2
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.StringUtils
import com.braveria.zapp.utils.toSpanned

class VehicleDetailViewHolder(itemView: View, context: Context, private val clickListener: (ShowcaseItem) -> Unit) :
    BaseItemViewHolder<LoadReport2>(itemView, context) {

    private val rootView = itemView
    /**
     * Colour inserted into the font tag of both warning texts below; changing it changes both.
     */
    private val skuWarningColor = "#E12D39"
    private val pickedDeliveriesImageView: ImageView = itemView.findViewById(R.id.pickedDeliveriesImageView)
    private val pickedDeliveriesView: TextView = itemView.findViewById(R.id.pickedDeliveriesTextView)
    private val pickedVehicleSkusImageView: ImageView = itemView.findViewById(R.id.pickedVehicleSkusImageView)
    private val pickedVehicleSkusView: TextView = itemView.findViewById(R.id.pickedVehicleSkusTextView)
    private val vehicleTypeView: TextView = itemView.findViewById(R.id.vehicleTypeTextView)
    private val auditByImageView: ImageView = itemView.findViewById(R.id.auditByImageView)
    private val auditByView: TextView = itemView.findViewById(R.id.auditByTextView)
    private val vehicleImageView: ImageView = itemView.findViewById(R.id.vehicleImageView)
    private val vehicleNumberView: TextView = itemView.findViewById(R.id.vehicleNumberTextView)
    private val sortingByView: TextView = itemView.findViewById(R.id.sortingByTextView)
    /**
     * Typed as a plain View, so any layout element with this id can serve as the contact control.
     */
    private val contactSortersView: View = itemView.findViewById(R.id.contactSorters)


    private fun notifyClick(holder: VehicleDetailViewHolder, data: LoadReport2, view: View) {
        holder.clickListener(data)
    }

    override fun bind(data: LoadReport2) {

        pickedDeliveriesImageView.setImageResource(if (data.allDeliveriesPicked) R.drawable.ic_tick_green else R.drawable.ic_warning )
        pickedDeliveriesView.text = data.pickedDeliveriesTextHtml.toSpanned()
        pickedVehicleSkusImageView.setImageResource(if (data.allVehicleWiseSkusPicked) R.drawable.ic_tick_green else R.drawable.ic_warning )
        pickedVehicleSkusView.text = data.pickedVehicleWiseSkusTextHtml.toSpanned()
        vehicleTypeView.text = data.vehicleType

        // With no contacts the control is hidden and its listener cleared. A recycled row that had
        // contacts before then cannot forward a tap for this report.
        if(data.sorterContacts.isNotEmpty()){
            contactSortersView.visibility = View.VISIBLE
            contactSortersView.setOnClickListener { view -> notifyClick(this, data, view) }
        } else {
            contactSortersView.visibility = View.GONE
            contactSortersView.setOnClickListener(null)
        }


        // An empty auditByHtml shows the auditor warning with the red search icon; otherwise the
        // given HTML is shown with the normal search icon.
        if (StringUtils.isEmpty(data.auditByHtml)) {
            auditByView.text = auditWarningHtml.toSpanned()
            auditByImageView.setImageResource(R.drawable.ic_search_red)
            data.vehicleNumber
        } else {
            auditByView.text = data.auditByHtml.toSpanned()
            auditByImageView.setImageResource(R.drawable.ic_search)
        }
        // An empty vehicle number shows the warning and red truck icon. Otherwise the number is
        // set as plain text, not through toSpanned, so any markup in it would appear literally.
        if (StringUtils.isEmpty(data.vehicleNumber)) {
            vehicleNumberView.text = vehicleWarningHtml.toSpanned()
            vehicleImageView.setImageResource(R.drawable.ic_truck_red)
        } else {
            vehicleNumberView.text = data.vehicleNumber
            vehicleImageView.setImageResource(R.drawable.ic_truck_green)
        }
        // sortingByHtml has no empty-case branch; whatever it holds is shown through toSpanned as
        // is.
        sortingByView.text = data.sortingByHtml.toSpanned()
    }

    /**
     * These getters rebuild the warning HTML from skuWarningColor on each read. The summary row
     * writes the same markup inline with the colour typed out.
     */
    private val auditWarningHtml: String
        get() = "<font color=$skuWarningColor><b>No auditor assigned</b></font>"
    private val vehicleWarningHtml: String
        get() = "<font color=$skuWarningColor><b>Vehicle number missing</b></font>"
}
