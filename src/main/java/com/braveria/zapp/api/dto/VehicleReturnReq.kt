/*
 * Request body reporting, for one plan route id, whether its vehicle was returned.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName

data class VehicleReturnReq(
  @SerializedName("plan_route_id") var planRouteId: String,
  @SerializedName("vehicle_returned") val returned: Boolean
)
