/*
 * Carries the route id and licence plate for assigning an additional vehicle, serialized by Gson
 * under the plan_route_id and license_plate_number keys. Equality, hashing and text form are built
 * by hand from both values, so two requests with the same pair are equal.
 */
package com.braveria.zapp.dmdispatch.data.models

import com.google.gson.annotations.SerializedName

class AssignAdditionalVehicleReq(
    @SerializedName("plan_route_id")
    private val loadReportId: String,
    @SerializedName("license_plate_number")
    private val plateNumber: String,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssignAdditionalVehicleReq) return false

        if (loadReportId != other.loadReportId) return false
        if (plateNumber != other.plateNumber) return false

        return true
    }

    override fun hashCode(): Int {
        var result = loadReportId.hashCode()
        result = 31 * result + plateNumber.hashCode()
        return result
    }

    override fun toString(): String {
        return "AssignAdditionalVehicleReq(loadReportId=$loadReportId, plateNumber=$plateNumber)"
    }


}
