/*
 * Adapts the library listener for POST calls: the parsed object resumes the suspended sendPost,
 * and an ANError resumes it by throwing, which post turns into a Failure.
 */
package com.braveria.zapp.api

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.OkHttpResponseAndParsedRequestListener
import okhttp3.Response
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PostCallback<T>(private val continuation: Continuation<T>): OkHttpResponseAndParsedRequestListener<Any> {

    override fun onError(error: ANError) {
        continuation.resumeWithException(error)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(httpResponse: Response?, response: Any) {
        // Unchecked cast under erasure, so a type mismatch shows up only where the caller reads
        // the value.
        continuation.resume(response as T)
    }
}
