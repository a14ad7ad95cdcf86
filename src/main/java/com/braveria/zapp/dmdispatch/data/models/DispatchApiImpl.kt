/*
 * Implements DispatchApi by pairing each call with one route from the injected DispatchEndpoints,
 * a request body and the expected response class, and passing all three to HttpV2.request, whose
 * Result is returned as is. Because every route comes from endpoints, the same class serves either
 * base path. assignVehicle applies the same plate test to choose both route and body, so the two
 * always agree. When the plate is null or empty, a null vehicleId throws NullPointerException.
 */
package com.braveria.zapp.dmdispatch.data.models

import com.braveria.zapp.api.HttpV2
import com.braveria.zapp.api.Result
import com.braveria.zapp.model.BaseResponse
import com.braveria.zapp.model.EmptyHolder

internal class DispatchApiImpl(
    private val http: HttpV2,
    private val endpoints: DispatchEndpoints,
) : DispatchApi {

    override suspend fun getAssignableVehicles(planRouteId: String) = http.request(
        apiRequest = endpoints.assignableRegularVehiclesRoute(),
        body = AssignableVehiclesReq(planRouteId),
        clazz = AssignableVehiclesResponse::class.java
    )

    override suspend fun getAssignableDms() = http.request(
        apiRequest = endpoints.assignableDmsRoute(),
        body = EmptyHolder,
        clazz = AssignableDmsResponse::class.java
    )

    /**
     * The load report id fills the plan_route_id field, and a null deliveryManId is handed on
     * unchanged as dm_id.
     */
    override suspend fun assignDm(loadReportId: String, deliveryManId: String?) = http.request(
        apiRequest = endpoints.planRoutesRoute(),
        body = AssignDmRequest(loadReportId, deliveryManId),
        clazz = BaseResponse::class.java
    )

    override suspend fun getLoadReports() = http.request(
        apiRequest = endpoints.loadReportsRoute(),
        body = EmptyHolder,
        clazz = DispatchPlan::class.java
    )

    // Without a licence plate a regular vehicle is assigned by id, otherwise an additional vehicle by plate
    override suspend fun assignVehicle(
        planRouteId: String,
        vehicleId: String?,
        licensePlate: String?
    ): Result<BaseResponse> =
        http.request(
            apiRequest = if (licensePlate.isNullOrEmpty()) endpoints.regularVehiclesRoute()
            else endpoints.additionalVehiclesRoute(),
            body = if (licensePlate.isNullOrEmpty()) AssignRegularVehicleReq(
                planRouteId,
                vehicleId!!
            )
            else AssignAdditionalVehicleReq(planRouteId, licensePlate),
            clazz = BaseResponse::class.java
        )

}
