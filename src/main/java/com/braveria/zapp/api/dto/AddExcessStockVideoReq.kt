/*
 * Gson request body describing a recorded video for a load report; deliveryId may be null, which
 * Gson by default leaves out of the JSON.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName

data class AddExcessStockVideoReq(
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("filename")
    val filename: String,
    @SerializedName("load_report_id")
    val loadReportId: String,
    @SerializedName("delivery_id")
    val deliveryId: String?
)
