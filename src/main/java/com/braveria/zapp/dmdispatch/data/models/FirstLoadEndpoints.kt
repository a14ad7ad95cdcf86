/*
 * Mirrors the other DispatchEndpoints implementation route for route, with the same path suffixes
 * and HTTP methods, differing only in the first-load-dm-dispatch base path. A DispatchApiImpl
 * built with it therefore sends every call under that prefix instead.
 */
package com.braveria.zapp.dmdispatch.data.models

import com.braveria.zapp.api.ApiConfig
import com.braveria.zapp.api.ApiRequest
import com.braveria.zapp.api.HttpMethod

internal class FirstLoadEndpoints : DispatchEndpoints {
    /**
     * Base path fixed at construction from ApiConfig.getBaseUrl(); each route below appends its
     * own suffix to it, for example base plus /load-reports.
     */
    private val baseUrl = ApiConfig.getBaseUrl() + "/zapp/v1/first-load-dm-dispatch"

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
