/*
 * Wraps the SkusResponse that Gson reads from a response's delivery key.
 */
package com.braveria.zapp.audit.load

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class GetAuditorDeliveryResponse(

    @SerializedName(value = "delivery")
    val delivery: SkusResponse
) : BaseResponse()
