/*
 * Gson request body pairing a comment with a plan route via plan_route_id.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName

data class AddExcessStockReq(
    @SerializedName("plan_route_id")
    val planRouteId: String,
    @SerializedName("comment")
    val comment: String
)
