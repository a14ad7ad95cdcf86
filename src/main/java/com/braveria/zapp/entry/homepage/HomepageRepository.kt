/*
 * Suspending source of homepage data, returned wrapped in a Result.
 */
package com.braveria.zapp.entry.homepage

import com.braveria.zapp.api.Result

interface HomepageRepository {
    suspend fun fetchHomepage(): Result<HomepageResponse>
}
