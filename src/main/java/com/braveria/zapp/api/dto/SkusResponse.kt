/*
 * Response body whose JSON "delivery" object Gson deserializes into a Delivery.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class SkusResponse(
  @SerializedName("delivery") val delivery: Delivery
): BaseResponse()
