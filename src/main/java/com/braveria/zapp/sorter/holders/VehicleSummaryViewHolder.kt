/*
 * Binds a LoadReport2 to a summary row showing an HTML title, delivery and vehicle-wise SKU pick
 * progress with tick or warning icons, vehicle type, auditor, vehicle number and sorter. When the
 * auditor or vehicle number is empty, a fixed bold warning text and a red icon take the place of
 * the value. The root view is the tap target and hands the bound LoadReport2 to the constructor's
 * listener. Unlike the detail row, this row has no sorter contact control.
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

class VehicleSummaryViewHolder(itemView: View, context: Context, private val clickListener: (ShowcaseItem) -> Unit) :
    BaseItemViewHolder<LoadReport2>(itemView, context) {

    private val rootView = itemView

    private val titleView: TextView = itemView.findViewById(R.id.titleTextView)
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

    private fun notifyClick(holder: VehicleSummaryViewHolder, data: LoadReport2, view: View) {
        holder.clickListener(data)
    }

    override fun bind(data: LoadReport2) {

        // Reset on each bind so a recycled row reports the LoadReport2 it shows now.
        rootView.setOnClickListener { view -> notifyClick(this, data, view) }

        // titleHtml goes through toSpanned, so its markup styles the title, while vehicleType
        // below is set as plain text.
        titleView.text = data.titleHtml.toSpanned()
        // Each progress icon follows only its own flag: true gives the green tick, false the
        // warning icon.
        pickedDeliveriesImageView.setImageResource(if (data.allDeliveriesPicked) R.drawable.ic_tick_green else R.drawable.ic_warning )
        pickedDeliveriesView.text = data.pickedDeliveriesTextHtml.toSpanned()
        pickedVehicleSkusImageView.setImageResource(if (data.allVehicleWiseSkusPicked) R.drawable.ic_tick_green else R.drawable.ic_warning )
        pickedVehicleSkusView.text = data.pickedVehicleWiseSkusTextHtml.toSpanned()
        vehicleTypeView.text = data.vehicleType


        // The warning texts are inline literals with the colour typed out. They match
        // auditWarningHtml and vehicleWarningHtml in the detail row, so a change to one wording
        // belongs in both.
        if (StringUtils.isEmpty(data.auditByHtml)) {
            auditByView.text = "<font color=#E12D39><b>No auditor assigned</b></font>".toSpanned()
            auditByImageView.setImageResource(R.drawable.ic_search_red)
        } else {
            auditByView.text = data.auditByHtml.toSpanned()
            auditByImageView.setImageResource(R.drawable.ic_search)
        }
        // vehicleNumber is tested with StringUtils.isEmpty and, when present, written as plain
        // text beside the green truck icon.
        if (StringUtils.isEmpty(data.vehicleNumber)) {
            vehicleNumberView.text = "<font color=#E12D39><b>Vehicle number missing</b></font>".toSpanned()
            vehicleImageView.setImageResource(R.drawable.ic_truck_red)
        } else {
            vehicleNumberView.text = data.vehicleNumber
            vehicleImageView.setImageResource(R.drawable.ic_truck_green)
        }
        // sortingByHtml has no empty-case branch, so no warning replaces it when it is blank.
        sortingByView.text = data.sortingByHtml.toSpanned()
    }
}
