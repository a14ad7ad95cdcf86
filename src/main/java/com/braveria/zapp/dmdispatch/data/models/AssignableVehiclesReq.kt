/*
 * Single-field Gson body naming the plan route whose assignable vehicles are requested; equality
 * and hash come straight from that one id, so two requests for the same route are interchangeable.
 */
package com.braveria.zapp.dmdispatch.data.models

import com.google.gson.annotations.SerializedName

class AssignableVehiclesReq(
    @SerializedName("plan_route_id")
    private val loadReportId: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssignableVehiclesReq) return false

        if (loadReportId != other.loadReportId) return false

        return true
    }

    override fun hashCode(): Int {
        return loadReportId.hashCode()
    }

    override fun toString(): String {
        return "AssignableVehiclesReq(loadReportId=$loadReportId)"
    }
}
