/*
 * Default Factory whose create() builds a new ApiClient on each call.
 */
package com.braveria.zapp.api

object DefaultFactory : Factory {
    override fun create(): ApiClient {
        return ApiClient()
    }
}
