package com.braveria.zapp.api

/**
 * One backend route: its full URL and the verb HttpV2 sends it with.
 */
data class ApiRequest(val route: String, val method: HttpMethod)
