/*
 * Declares the dispatch network calls as suspend functions, each returning a Result: lookups of
 * assignable vehicles and delivery men, the load report plan, and the two assignment updates.
 */
package com.braveria.zapp.dmdispatch.data.models

import com.braveria.zapp.api.Result
import com.braveria.zapp.model.BaseResponse

interface DispatchApi {
    suspend fun getAssignableVehicles(planRouteId: String): Result<AssignableVehiclesResponse>

    suspend fun getAssignableDms(): Result<AssignableDmsResponse>

    suspend fun assignDm(loadReportId: String, deliveryManId: String?): Result<BaseResponse>

    suspend fun getLoadReports(): Result<DispatchPlan>

    suspend fun assignVehicle(
        planRouteId: String,
        vehicleId: String?,
        licensePlate: String?
    ): Result<BaseResponse>
}
