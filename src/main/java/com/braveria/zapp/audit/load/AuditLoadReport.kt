/*
 * Holds one vehicle's load audit report as Gson reads it from JSON, with each property bound to
 * the key named in its SerializedName annotation. The report carries HTML text for display and
 * flags for audit, sorting, loading and hand-cart state. It also holds two lists of the nested
 * Delivery type, one for regular and one for repunched deliveries. Delivery has mutable nullable
 * fields and a no-argument constructor, so Gson can fill it field by field.
 */
package com.braveria.zapp.audit.load

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse
import java.io.Serializable

/**
 * Not every parameter has a default, so Gson builds this class without calling the constructor. A
 * key missing from the JSON then leaves its property at the JVM default, which for the Boolean
 * properties is false, matching their declared defaults. The vehicleWiseSkus property is read from
 * the non_repunch_vehicle_wise_skus key.
 */
data class AuditLoadReport(

    @SerializedName("id")
    val id: String,

    @SerializedName("audited_deliveries_text_html")
    val auditedDeliveriesHtml: String,

    @SerializedName("audited_vehicle_wise_skus_text_html")
    val auditedVehicleWiseSkusHtml: String,

    @SerializedName("comment_text_html")
    val commentHtml: String,

    @SerializedName("vehicle_type")
    val vehicleType: String,

    @SerializedName(value = "repunched_deliveries_text_html")
    val repunchedDeliveriesTextHtml: String,

    @SerializedName(value = "any_repunched_delivery")
    val anyRepunchedDelivery: Boolean,

    @SerializedName(value = "all_vehicle_wise_skus_are_audited")
    val isAllVehicleWiseSkuAudited: Boolean,

    @SerializedName(value = "all_deliveries_are_audited")
    val isAllDeliveriesAudited: Boolean,

    @SerializedName(value = "deliveries")
    val deliveries: List<Delivery>,

    @SerializedName(value = "repunched_deliveries")
    val repunchedDeliveries: List<Delivery>,

    @SerializedName(value = "non_repunch_vehicle_wise_skus")
    val vehicleWiseSkus: List<Sku2>,

    @SerializedName(value = "vehicle_number_label")
    val vehicleNumberLabel: String,

    @SerializedName(value = "loaded")
    val vehicleLoaded: Boolean = false,

    @SerializedName(value = "can_mark_loaded")
    val canMarkVehicleLoaded: Boolean = false,

    @SerializedName(value = "audit_by_html")
    val auditByHtml: String?,

    @SerializedName(value = "sorting_by_html")
    val sortingByHtml: String?,

    @SerializedName(value = "sorting_complete")
    val sortingComplete: Boolean = false,

    @SerializedName(value = "requires_hand_cart")
    val handCartRequired: Boolean = false
) : BaseResponse() {
    // Serializable allows Java serialization of a delivery. Every field is nullable or defaults to
    // false, so a missing key still leaves a defined value.
    class Delivery : Marker2, Serializable {
        @SerializedName("id")
        var id: String? = null

        @SerializedName(value = "serial_label")
        var serialLabel: String? = null

        @SerializedName(value = "outlet_name")
        var outletName: String? = null

        /**
         * Read from the sku_audit_progress_html key, which differs from the property name.
         */
        @SerializedName(value = "sku_audit_progress_html")
        var auditedOutletWiseSkusHtml: String? = null

        @SerializedName(value = "partial_dispatch_text_html")
        var partialDispatchHtml: String? = null

        @SerializedName(value = "comment_text_html")
        var commentHtml: String? = null

        @SerializedName("any_partial_dispatch")
        var isAnyPartialDispatch: Boolean = false

        /**
         * Bound to the skus_audited key.
         */
        @SerializedName("skus_audited")
        var isAllOutletWiseSkuAudited: Boolean = false

        @SerializedName("delivery_label")
        var deliveryLabel: String? = null

        @SerializedName(value = "sorter_note_html")
        var sorterNoteHtml: String? = null

        /**
         * Lists the fields from id through isAllOutletWiseSkuAudited. The deliveryLabel and
         * sorterNoteHtml fields do not appear in the output.
         */
        override fun toString(): String {
            return "Delivery{" +
                    "id='" + id + '\'' +
                    ", serialLabel='" + serialLabel + '\'' +
                    ", outletName='" + outletName + '\'' +
                    ", auditedOutletWiseSkusHtml='" + auditedOutletWiseSkusHtml + '\'' +
                    ", partialDispatchHtml='" + partialDispatchHtml + '\'' +
                    ", commentHtml='" + commentHtml + '\'' +
                    ", anyPartialDispatch=" + isAnyPartialDispatch +
                    ", allOutletWiseSkuAudited=" + isAllOutletWiseSkuAudited +
                    '}'
        }
    }
}
