/*
 * Gson-mapped response that wraps the load_report object on top of BaseResponse.
 */
package com.braveria.zapp.delivery.dto

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class DeliveriesResponse(
    @SerializedName("load_report") val loadReport: LoadReport2,
) : BaseResponse()
