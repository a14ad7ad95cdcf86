/*
 * Supplies the route and HTTP method for each dispatch call, so the API class switches flows by
 * receiving a different implementation.
 */
package com.braveria.zapp.dmdispatch.data.models

import com.braveria.zapp.api.ApiRequest

interface DispatchEndpoints {

    fun assignableDmsRoute(): ApiRequest

    fun additionalVehiclesRoute(): ApiRequest

    fun regularVehiclesRoute(): ApiRequest

    fun loadReportsRoute(): ApiRequest

    fun assignableRegularVehiclesRoute(): ApiRequest

    fun planRoutesRoute(): ApiRequest

}
