/*
 * Body for employee validation; its JSON keys use hyphens, unlike the other payloads here.
 */
package com.braveria.zapp.gate.employee.data

import com.google.gson.annotations.SerializedName

data class ValidateEmployeeRequest(
        @SerializedName("entry-token")
        val entryToken: String,
        @SerializedName("gate-token")
        val gateToken: String
)
