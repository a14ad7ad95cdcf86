/*
 * Gson-parsed response holding one load report under load_report, extending BaseResponse.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class DeliveriesResponse(
    @SerializedName("load_report")
    val loadReport: LoadReport2,
) : BaseResponse()
