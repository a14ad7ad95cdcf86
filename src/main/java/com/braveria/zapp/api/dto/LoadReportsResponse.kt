/*
 * Response body holding one Plan under the "plan" key, on top of BaseResponse.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class LoadReportsResponse(
    @SerializedName("plan")
    val plan: Plan
) : BaseResponse()
