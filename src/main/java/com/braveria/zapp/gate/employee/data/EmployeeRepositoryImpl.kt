/*
 * Implements the repository by sending each call through the shared Http client to a fixed
 * Endpoint, with a Gson-mapped request body and the class used to parse the reply.
 */
package com.braveria.zapp.gate.employee.data

import com.braveria.zapp.api.Endpoint
import com.braveria.zapp.api.Http
import com.braveria.zapp.api.Result
import com.braveria.zapp.model.BaseResponse

class EmployeeRepositoryImpl(
    private val http: Http
) : EmployeeRepository {

    /**
     * Parses the reply as EmployeeResponse, but callers see only the BaseResponse type.
     */
    override suspend fun validateEmployee(entryToken: String, gateToken: String): Result<BaseResponse> =
            http.post(
                    Endpoint.GATE_VALIDATE_EMPLOYEE,
                    ValidateEmployeeRequest(
                            entryToken,
                            gateToken
                    ),
                    EmployeeResponse::class.java
            )

    override suspend fun validateQr(token: String) =
            http.post(
                    Endpoint.GATE_VALIDATE_QR,
                    ValidateQrRequest(token),
                    EmployeeResponse::class.java
            )

    /**
     * Sends a GET with an empty lambda as the second argument and parses the reply as
     * HomepageResponse.
     */
    override suspend fun getHomepage() = http.get(Endpoint.GATE_HOMEPAGE, {}, HomepageResponse::class.java)
}
