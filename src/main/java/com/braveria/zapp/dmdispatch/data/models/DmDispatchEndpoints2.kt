package com.braveria.zapp.dmdispatch.data.models

import com.braveria.zapp.api.ApiConfig
import com.braveria.zapp.api.ApiRequest
import com.braveria.zapp.api.HttpMethod

/**
 * Routes for the second-load DM dispatch API. Each call builds a new ApiRequest.
 */
class DmDispatchEndpoints2 : DispatchEndpoints {
    /**
     * This is read once, when the instance is built. Every route then uses the base URL that
     * ApiConfig held at that moment.
     */
    private val basePath = "${ApiConfig.baseUrl}/zapp/v1/second-load-dm-dispatch"

    override fun assignableDmsRoute() = ApiRequest(
        url = "$basePath/assignable-dms",
        method = HttpMethod.GET
    )

    /**
     * Both vehicle-assignment routes use PUT. planRoutesRoute uses PATCH.
     */
    override fun additionalVehiclesRoute() = ApiRequest(
        url = "$basePath/load-reports/additional-vehicles",
        method = HttpMethod.PUT
    )

    override fun regularVehiclesRoute() = ApiRequest(
        url = "$basePath/load-reports/regular-vehicles",
        method = HttpMethod.PUT
    )

    override fun loadReportsRoute() = ApiRequest(
        url = "$basePath/load-reports",
        method = HttpMethod.GET
    )

    override fun assignableRegularVehiclesRoute() = ApiRequest(
        url = "$basePath/assignable-regular-vehicles",
        method = HttpMethod.GET
    )

    override fun planRoutesRoute() = ApiRequest(
        url = "$basePath/plan-routes",
        method = HttpMethod.PATCH
    )
}
