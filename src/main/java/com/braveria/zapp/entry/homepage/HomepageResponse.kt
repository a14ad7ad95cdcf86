package com.braveria.zapp.entry.homepage

import com.braveria.zapp.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The entry homepage: the text of the user's entry QR.
 */
data class HomepageResponse(
    @SerializedName("qr_text")
    val qrText: String
) : BaseResponse()
