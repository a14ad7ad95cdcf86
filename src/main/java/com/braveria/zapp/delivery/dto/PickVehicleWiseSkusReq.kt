/*
 * Request body that sets one SKU's picked state for a whole plan route, with no delivery id.
 */
package com.braveria.zapp.delivery.dto

import com.google.gson.annotations.SerializedName

data class PickVehicleWiseSkusReq(
        @SerializedName("plan_route_id") var planRouteId: String,
        @SerializedName("sku_id") val skuId: String,
        @SerializedName("is_picked") val isPicked: Boolean
)
