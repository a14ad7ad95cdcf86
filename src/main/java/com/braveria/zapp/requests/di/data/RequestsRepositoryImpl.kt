/*
 * Fetches the requests homepage with a GET through the injected Http client, passing EmptyHolder
 * as the payload and parsing the body into RequestsResponse.
 */
package com.braveria.zapp.requests.di.data

import com.braveria.zapp.api.Endpoint
import com.braveria.zapp.api.Http
import com.braveria.zapp.api.Result
import com.braveria.zapp.model.EmptyHolder

class RequestsRepositoryImpl(private val http: Http) : RequestsRepository {

    override suspend fun fetchRequestsHomepage(): Result<RequestsResponse> {
        return http.get(Endpoint.REQUESTS_HOMEPAGE, EmptyHolder, RequestsResponse::class.java)
    }

}
