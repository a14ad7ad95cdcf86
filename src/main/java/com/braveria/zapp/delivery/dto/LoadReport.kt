/*
 * Gson-mapped load report that carries HTML text blocks, picked-state flags, vehicle details,
 * sorter contacts and optional lists of non-repunch deliveries and vehicle-wise SKUs, and exposes
 * them as a ShowcaseItem.
 */
package com.braveria.zapp.delivery.dto

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.Contact
import com.braveria.zapp.showcase.ShowcaseItem

data class LoadReport2(
        @SerializedName("id") val loadReportId: String,
        @SerializedName("title_html") val titleHtml: String,
        @SerializedName("picked_deliveries_text_html") val pickedDeliveriesTextHtml: String,
        @SerializedName("all_deliveries_are_picked") val allDeliveriesPicked: Boolean,
        @SerializedName("picked_vehicle_wise_skus_text_html") val pickedVehicleWiseSkusTextHtml: String,
        @SerializedName("all_vehicle_wise_skus_are_picked") val allVehicleWiseSkusPicked: Boolean,
        @SerializedName("audit_by_html") val auditByHtml: String,
        @SerializedName("vehicle_type") val vehicleType: String,
        @SerializedName("vehicle_number") val vehicleNumber: String?,
        @SerializedName("assigned_sorters_html") val sortingByHtml: String,
        @SerializedName("sorter_contact_list") val sorterContacts: List<Contact>,
        @SerializedName("non_repunch_deliveries") val nonRepunchDeliveries: List<Delivery>?,
        @SerializedName("non_repunch_vehicle_wise_skus") val nonRepunchVehicleWiseSkus: List<SkuItem>?
) : ShowcaseItem {
    /**
     * The ShowcaseItem id is the JSON "id" value, so it is exactly as unique as the server makes
     * it.
     */
    override val id: String
        get() = loadReportId

    /**
     * Returns false for any argument, including this same report, so content is never reported as
     * unchanged.
     */
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return false
    }

    /**
     * A fixed view type that is the same for every load report.
     */
    override val itemViewType: Int
        get() = 7
}
