/*
 * Builds ApiRequest descriptors for the second-load DM dispatch endpoints behind the
 * DispatchEndpoints interface. Each method joins its own suffix onto one shared base path: the
 * list routes use GET, the two load-report vehicle updates use PUT, and plan-routes uses PATCH.
 */
package com.braveria.zapp.dmdispatch.data.models

import com.braveria.zapp.api.ApiConfig
import com.braveria.zapp.api.ApiRequest
import com.braveria.zapp.api.HttpMethod

class DmDispatchEndpoints2 : DispatchEndpoints {
    /**
     * This is read once when the object is built, so a later change to the base URL in ApiConfig
     * needs a new instance.
     */
    private val basePath = "${ApiConfig.getBaseUrl()}/zapp/v1/second-load-dm-dispatch"

    override fun assignableDmsRoute() = ApiRequest(
        route = "$basePath/assignable-dms",
        method = HttpMethod.GET
    )

    override fun additionalVehiclesRoute() = ApiRequest(
        route = "$basePath/load-reports/additional-vehicles",
        method = HttpMethod.PUT
    )

    override fun regularVehiclesRoute() = ApiRequest(
        route = "$basePath/load-reports/regular-vehicles",
        method = HttpMethod.PUT
    )

    override fun loadReportsRoute() = ApiRequest(
        route = "$basePath/load-reports",
        method = HttpMethod.GET
    )

    override fun assignableRegularVehiclesRoute() = ApiRequest(
        route = "$basePath/assignable-regular-vehicles",
        method = HttpMethod.GET
    )

    override fun planRoutesRoute() = ApiRequest(
        route = "$basePath/plan-routes",
        method = HttpMethod.PATCH
    )
}
