/*
 * Request body naming a load report and a delivery, sent as snake_case JSON keys.
 */
package com.braveria.zapp.model

import com.google.gson.annotations.SerializedName

data class DeliverySkusRequest(
    @SerializedName("load_report_id")
    var loadReportId: String,
    @SerializedName("delivery_id")
    val deliveryId: String
)
