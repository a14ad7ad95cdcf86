package com.braveria.zapp.dmdispatch.data.models

import com.braveria.zapp.api.HttpV2
import com.braveria.zapp.api.Result
import com.braveria.zapp.model.BaseResponse
import com.braveria.zapp.model.EmptyHolder

/**
 * The injected DispatchEndpoints decides the URLs, so these same calls serve either dispatch flow.
 * In assignVehicle, an empty plate counts as absent, and vehicleId must then be non-null, or !!
 * throws before any request is made.
 */
internal class DispatchApiImpl(
    private val http: HttpV2,
    private val endpoints: DispatchEndpoints,
) : DispatchApi {

    override suspend fun getAssignableVehicles(planRouteId: String) = http.request(
        request = endpoints.assignableRegularVehiclesRoute(),
        params = AssignableVehiclesReq(planRouteId),
        returnType = AssignableVehiclesResponse::class.java
    )

    /**
     * This call takes no parameters, so EmptyHolder is passed.
     */
    override suspend fun getAssignableDms() = http.request(
        request = endpoints.assignableDmsRoute(),
        params = EmptyHolder,
        returnType = AssignableDmsResponse::class.java
    )

    override suspend fun assignDm(loadReportId: String, deliveryManId: String?) = http.request(
        request = endpoints.planRoutesRoute(),
        params = AssignDmRequest(loadReportId, deliveryManId),
        returnType = BaseResponse::class.java
    )

    override suspend fun getLoadReports() = http.request(
        request = endpoints.loadReportsRoute(),
        params = EmptyHolder,
        returnType = DispatchPlan::class.java
    )

    // Without a licence plate a regular vehicle is assigned by id, otherwise an additional vehicle by plate
    override suspend fun assignVehicle(
        planRouteId: String,
        vehicleId: String?,
        licensePlate: String?
    ): Result<BaseResponse> =
        http.request(
            request = if (licensePlate.isNullOrEmpty()) endpoints.regularVehiclesRoute()
            else endpoints.additionalVehiclesRoute(),
            params = if (licensePlate.isNullOrEmpty()) AssignRegularVehicleReq(
                planRouteId,
                vehicleId!!
            )
            else AssignAdditionalVehicleReq(planRouteId, licensePlate),
            returnType = BaseResponse::class.java
        )

}
