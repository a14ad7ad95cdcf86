/*
 * Pairs a delivery id with a GeoLocation, so that the location serializes as a nested object under
 * the "location" key.
 */
package com.braveria.zapp.model.delivery

import com.google.gson.annotations.SerializedName

data class OutletLocationRequest(
    @SerializedName("delivery_id") val deliveryId: String,
    @SerializedName("location") val location: GeoLocation
) {
    /**
     * The nested location prints through GeoLocation.toString, under the label Location.
     */
    override fun toString(): String {
        return StringBuilder().apply {
            append("ReportOutletLocationRequest(")
            append("deliveryId=$deliveryId, ")
            append("location=$location")
            append(")")
        }.toString()
    }
}
