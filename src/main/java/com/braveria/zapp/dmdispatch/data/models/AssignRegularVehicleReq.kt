/*
 * Request body for assigning a regular vehicle by id to a plan route; the loadReportId value goes
 * out under the plan_route_id key, and equality, hash and string form use both fields.
 */
package com.braveria.zapp.dmdispatch.data.models

import com.google.gson.annotations.SerializedName

class AssignRegularVehicleReq(
    @SerializedName("plan_route_id")
    private val loadReportId: String,
    @SerializedName("vehicle_id")
    private val vehicleId: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssignRegularVehicleReq) return false

        if (loadReportId != other.loadReportId) return false
        if (vehicleId != other.vehicleId) return false

        return true
    }

    override fun hashCode(): Int {
        // Combined as 31 × route hash + vehicle hash, wrapping on Int overflow.
        var result = loadReportId.hashCode()
        result = 31 * result + vehicleId.hashCode()
        return result
    }

    override fun toString(): String {
        return "AssignRegularVehicleReq(loadReportId=$loadReportId, vehicleId=$vehicleId)"
    }
}
