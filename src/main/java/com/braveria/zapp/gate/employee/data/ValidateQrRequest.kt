/*
 * Body for QR validation; entryToken is sent under the key "token".
 */
package com.braveria.zapp.gate.employee.data

import com.google.gson.annotations.SerializedName

data class ValidateQrRequest(
        @SerializedName("token")
        val entryToken: String
)
