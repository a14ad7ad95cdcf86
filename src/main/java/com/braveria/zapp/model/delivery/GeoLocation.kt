/*
 * Carries a latitude and longitude as Double and an accuracy as Float, read from and written to
 * the JSON keys lat, lng and accuracy.
 */
package com.braveria.zapp.model.delivery

import com.google.gson.annotations.SerializedName

data class GeoLocation(
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double,
    @SerializedName("accuracy") val accuracy: Float
) {
    override fun toString(): String {
        return "Location(lat=$lat, lng=$lng, accuracy=$accuracy)"
    }
}
