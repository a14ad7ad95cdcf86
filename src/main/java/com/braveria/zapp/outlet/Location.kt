/*
 * Coordinates plus an accuracy value, written by Gson as lat, lng and accuracy.
 */
package com.braveria.zapp.outlet

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double,
    @SerializedName("accuracy") val accuracy: Float
)
