/*
 * Holds the single delivery returned under the "delivery" key, extending BaseResponse.
 */
package com.braveria.zapp.delivery.dto

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class SkusResponse(
    @SerializedName("delivery")
    val delivery: Delivery
) : BaseResponse()
