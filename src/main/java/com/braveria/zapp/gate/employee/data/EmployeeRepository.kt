/*
 * Declares the suspend network calls the gate employee screens use, each returning its response
 * wrapped in Result.
 */
package com.braveria.zapp.gate.employee.data

import com.braveria.zapp.api.Result
import com.braveria.zapp.model.BaseResponse

interface EmployeeRepository {

    suspend fun validateEmployee(entryToken: String, gateToken: String): Result<BaseResponse>

    suspend fun validateQr(token: String): Result<EmployeeResponse>

    suspend fun getHomepage(): Result<HomepageResponse>
}
