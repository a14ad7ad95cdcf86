/*
 * Request body that sets a dispatch quantity for one SKU on a plan route, optionally tied to a
 * delivery.
 */
package com.braveria.zapp.model

import com.google.gson.annotations.SerializedName

data class UpdatePartialSkuRequest(
    @SerializedName("plan_route_id")
    val planRouteId: String,
    @SerializedName("delivery_id")
    val deliveryId: String?,
    @SerializedName("sku_id")
    val skuId: String,
    @SerializedName("quantity")
    val dispatchQuantity: String,
)
