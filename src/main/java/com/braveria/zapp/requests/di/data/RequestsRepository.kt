/*
 * Contract for loading the requests homepage as a Result-wrapped response.
 */
package com.braveria.zapp.requests.di.data

import com.braveria.zapp.api.Result

interface RequestsRepository {
    suspend fun fetchRequestsHomepage(): Result<RequestsResponse>

}
