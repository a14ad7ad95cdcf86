/*
 * Request body that names the delivery and load report to reset.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName

data class ResetDeliveryReq(
    @SerializedName("load_report_id") var loadReportId: String,
    @SerializedName("delivery_id") var deliveryId: String,
)
