/*
 * Request body that sets one SKU of one delivery on a plan route to picked or unpicked; only
 * planRouteId can be reassigned.
 */
package com.braveria.zapp.delivery.dto

import com.google.gson.annotations.SerializedName

data class PickOutletWiseSkusReq(
        @SerializedName("plan_route_id") var planRouteId: String,
        @SerializedName("delivery_id") val deliveryId: String,
        @SerializedName("sku_id") val skuId: String,
        @SerializedName("is_picked") val isPicked: Boolean
)
