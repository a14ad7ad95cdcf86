/*
 * Response body that adds the delivery plan, read from the "plan" key, to BaseResponse.
 */
package com.braveria.zapp.delivery.dto

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class LoadReportsResponse(
        @SerializedName("plan") val plan: DeliveryPlan
) : BaseResponse()
