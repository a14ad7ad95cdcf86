/*
 * Gson request body carrying one id, serialized under excess_stock_full_in_id.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName

data class DeleteExcessStockReq(
    @SerializedName("excess_stock_full_in_id")
    var id: String
)
