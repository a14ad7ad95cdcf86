/*
 * Carries the reply to QR validation: the gate token and the employee, plus the status fields
 * inherited from BaseResponse.
 */
package com.braveria.zapp.gate.employee.data

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class EmployeeResponse(
        @SerializedName("gate_token")
        val gateToken: String,
        @SerializedName("employee_info")
        val employee: Employee
) : BaseResponse()
