package com.braveria.zapp.api

import com.androidnetworking.error.ANError
import i.c0
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PutCallback<T>(private val continuation: Continuation<T>): f.b.f.k_2 {

    override fun a(error: ANError) {
        // The ANError is rethrown where the caller suspended.
        continuation.resumeWithException(error)
    }

    @Suppress("UNCHECKED_CAST")
    override fun b(httpResponse: c0?, response: Any) {
        // Unchecked cast: a wrong type fails later, where the value is used.
        continuation.resume(response as T)
    }
}
