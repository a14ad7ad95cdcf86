/*
 * Body for updateReceiving; Gson writes the order id under the key "id".
 */
package com.braveria.zapp.receiving.data.models

import com.google.gson.annotations.SerializedName

data class ReceivingStatusUpdateRequest(
    @SerializedName("id") val poId: String,
    @SerializedName("action") val action: String
)
