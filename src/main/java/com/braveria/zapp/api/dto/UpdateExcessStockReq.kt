/*
 * Request body that Gson serializes with the id under "excess_stock_full_in_id", plus a comment.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName

data class UpdateExcessStockReq (
        @SerializedName("excess_stock_full_in_id")
        var id: String,
        @SerializedName("comment")
        var comment: String
)
