/*
 * Fetches the homepage by posting a Placeholder body to the ENTRY_HOMEPAGE endpoint through Http
 * and parsing the reply into HomepageResponse.
 */
package com.braveria.zapp.entry.homepage

import com.braveria.zapp.api.Endpoint
import com.braveria.zapp.api.Http
import com.braveria.zapp.api.Result
import com.braveria.zapp.model.Placeholder

class HomepageRepositoryImpl(private val http: Http) : HomepageRepository {

    override suspend fun fetchHomepage(): Result<HomepageResponse> =
        http.post(Endpoint.ENTRY_HOMEPAGE, Placeholder(), HomepageResponse::class.java)
}
