/*
 * Request body that sets a delivery's carton count on a plan route. The count is sent as a string.
 */
package com.braveria.zapp.delivery.dto

import com.google.gson.annotations.SerializedName

data class UpdateCartonCountRequest(
    @SerializedName("plan_route_id")
    val planRouteId: String,
    @SerializedName("delivery_id")
    val deliveryId: String,
    @SerializedName("carton_count")
    val cartonCount: String,
)
