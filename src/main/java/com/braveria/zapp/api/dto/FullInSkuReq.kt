/*
 * Gson request body that ties a plan route, a delivery and a SKU to a checked flag; only
 * planRouteId can be reassigned after construction.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName

data class FullInSkuReq(

    @SerializedName("plan_route_id") var planRouteId: String,
    @SerializedName("delivery_id") val deliveryId: String,
    @SerializedName("sku_id") val skuId: String,
    @SerializedName("is_checked") val isChecked: Boolean

)
