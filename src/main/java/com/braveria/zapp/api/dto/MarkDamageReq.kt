/*
 * Request body that Gson writes with snake_case keys to report a damaged quantity and comment for
 * one SKU on a delivery.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName

data class MarkDamageReq(
    @SerializedName("plan_route_id") val planRouteId: String,
    @SerializedName("delivery_id") val deliveryId: String,
    @SerializedName("sku_id") val skuId: String,
    @SerializedName("damaged_quantity") val quantity: String,
    @SerializedName("damaged_comment") val comment: String
)
