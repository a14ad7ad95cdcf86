/*
 * Request body carrying only a load report ID under the key load_report_id.
 */
package com.braveria.zapp.model

import com.google.gson.annotations.SerializedName

data class LoadReportDeliveriesRequest(
    @SerializedName("load_report_id")
    val loadReportId: String
)
