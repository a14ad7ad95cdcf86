/*
 * Carries a plan route id and an optional delivery man id for assigning a delivery man, serialized
 * by Gson as plan_route_id and dm_id, with value equality over both.
 */
package com.braveria.zapp.dmdispatch.data.models

import com.google.gson.annotations.SerializedName

class AssignDmRequest(
    @SerializedName("plan_route_id")
    private val planRouteId: String,
    @SerializedName("dm_id")
    private val dmId: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssignDmRequest) return false

        if (planRouteId != other.planRouteId) return false
        if (dmId != other.dmId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = planRouteId.hashCode()
        // A null dm id adds 0, so the result is then 31 times the route id hash.
        result = 31 * result + (dmId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AssignDmRequest(planRouteId=$planRouteId, dmId=$dmId)"
    }
}
