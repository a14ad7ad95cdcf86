/*
 * Lists the verbs HttpV2.request switches on, one branch per constant.
 */
package com.braveria.zapp.api

enum class HttpMethod {
    GET, POST, PUT, PATCH
}
