/*
 * Gson-mapped vehicle whose text form is its plate number with dashes turned into spaces.
 */
package com.braveria.zapp.dmdispatch.data.models

import com.google.gson.annotations.SerializedName

data class VehicleInfo(
    @field:SerializedName("vehicle_id") val vehicleId: String,
    @field:SerializedName("license_plate_number") private val licensePlateNumber: String
) {
    /**
     * Every dash is replaced, so "AB-12-3" gives "AB 12 3"; a plate without dashes is returned as
     * it is.
     */
    override fun toString(): String {
        return if (licensePlateNumber.contains("-")) {
            licensePlateNumber.replace("-", " ")
        } else licensePlateNumber
    }
}
