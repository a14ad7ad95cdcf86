/*
 * Builds the dm-dispatch routes under the API base URL: lookups use GET, vehicle assignments use
 * PUT on paths under load-reports, and delivery man assignment uses PATCH on plan-routes. Each
 * call creates a new ApiRequest rather than reusing one.
 */
package com.braveria.zapp.dmdispatch.data.models

import com.braveria.zapp.api.ApiConfig
import com.braveria.zapp.api.ApiRequest
import com.braveria.zapp.api.HttpMethod

internal class DmDispatchEndpoints : DispatchEndpoints {
    /**
     * Read once when the instance is built, so a later change in ApiConfig's base URL is not seen
     * by this instance.
     */
    private val baseUrl = ApiConfig.getBaseUrl() + "/zapp/v1/dm-dispatch"

    override fun assignableDmsRoute(): ApiRequest {
        return ApiRequest(
            route = "$baseUrl/assignable-dms",
            method = HttpMethod.GET
        )
    }

    override fun additionalVehiclesRoute(): ApiRequest {
        return ApiRequest(
            route = "$baseUrl/load-reports/additional-vehicles",
            method = HttpMethod.PUT
        )
    }

    override fun regularVehiclesRoute(): ApiRequest {
        return ApiRequest(
            route = "$baseUrl/load-reports/regular-vehicles",
            method = HttpMethod.PUT
        )
    }

    override fun loadReportsRoute(): ApiRequest {
        return ApiRequest(
            route = "$baseUrl/load-reports",
            method = HttpMethod.GET
        )
    }

    override fun assignableRegularVehiclesRoute(): ApiRequest {
        return ApiRequest(
            route = "$baseUrl/assignable-regular-vehicles",
            method = HttpMethod.GET
        )
    }

    override fun planRoutesRoute(): ApiRequest {
        return ApiRequest(
            route = "$baseUrl/plan-routes",
            method = HttpMethod.PATCH
        )
    }

}
