package com.braveria.zapp.api

import com.androidnetworking.error.ANError
import com.google.gson.Gson
import f.b.f.k_2
import i.c0
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class Http
{
    // Passed with the key "app-version" on every request.
    private val appVersion = "133"

    suspend fun <T> get(
        endpoint: Endpoint,
        body: Any?,
        clazz: Class<T>
    ): Result<T>
    {

        // Every exception becomes Result.Failure. This includes the NullPointerException from a
        // missing token and any error the request resumes with.
        return try
        {
            val token = com.braveria.zapp.utils.Prefs.getString(com.braveria.zapp.utils.BundleKeys.TOKEN)
            // The token is sent under the literal key "token".
            Result.Success(doGet("token", token!!, endpoint, body, clazz))
        } catch (e: Exception)
        {
            Result.Failure(e)
        }
    }

    suspend fun <T> post(
        endpoint: Endpoint,
        body: Any?,
        clazz: Class<T>
    ): Result<T>
    {
        return try
        {
            val token = com.braveria.zapp.utils.Prefs.getString(com.braveria.zapp.utils.BundleKeys.TOKEN)
            Result.Success(doPost("token", token!!, endpoint, body, clazz))
        } catch (e: Exception)
        {
            Result.Failure(e)
        }
    }

    suspend fun <T> put(
        endpoint: Endpoint,
        body: Any?,
        clazz: Class<T>
    ): Result<T>
    {
        return try
        {
            val token = com.braveria.zapp.utils.Prefs.getString(com.braveria.zapp.utils.BundleKeys.TOKEN)
            Result.Success(doPut("token", token!!, endpoint, body, clazz))
        } catch (e: Exception)
        {
            Result.Failure(e)
        }
    }

    private suspend fun <T> doGet(
        authKey: String,
        token: String,
        endpoint: Endpoint,
        body: Any?,
        clazz: Class<T>
    ): T = suspendCoroutine {
        // suspendCoroutine suspends until the callback resumes it. The callback must resume it
        // exactly once.
        f.g.b.b("${endpoint.url}")
            .apply {
                p(authKey, token)
                p("app-version", appVersion)
                q(body)
            }
            .t()
            .q(clazz, GetCallback(it))
    }

    class GetCallback<T>(private val continuation: Continuation<T>): k_2
    {

        override fun a(e: ANError?)
        {
            // Resumes the caller with the error. The error must be non-null, or a
            // NullPointerException is thrown here instead.
            continuation.resumeWithException(e!!)
        }



        override fun b(rawResponse: c0?, response: Any)
        {
            // This cast is unchecked because T is erased. A response of another type fails only
            // where the caller uses it.
            continuation.resume(response as T)
        }
    }

    private suspend fun <T> doPost(
        authKey: String?,
        token: String?,
        endpoint: Endpoint,
        body: Any?,
        clazz: Class<T>,
    ): T = suspendCoroutine { continuation ->
        f.g.b.d("${endpoint.url}")
            .apply {
                s(authKey, token)
                s("app-version", appVersion)
                // The body goes through Gson and then JSONObject. A null body, or one that
                // serializes to anything but a JSON object, throws JSONException here, and post
                // turns that into Failure.
                t(JSONObject(Gson().toJson(body)))
            }
            .x()
            .q(clazz, PostCallback(continuation))
    }

    class PostCallback<T>(private val continuation: Continuation<T>): k_2
    {
        override fun a(e: ANError?)
        {
            continuation.resumeWithException(e!!)
        }


        override fun b(rawResponse: c0?, response: Any)
        {
            continuation.resume(response as T)
        }
    }

    private suspend fun <T> doPut(
        authKey: String?,
        token: String?,
        endpoint: Endpoint,
        body: Any?,
        clazz: Class<T>
    ): T = suspendCoroutine { continuation ->
        f.g.b.e("${endpoint.url}")
            .apply {
                s(authKey, token)
                s("app-version", appVersion)
                // The same rule applies as for doPost. The body must serialize to a JSON object.
                t(JSONObject(Gson().toJson(body)))
            }
            .x()
            .q(clazz, PutCallback(continuation))
    }

    class PutCallback<T>(private val continuation: Continuation<T>): k_2
    {
        override fun a(e: ANError?)
        {
            continuation.resumeWithException(e!!)
        }


       override fun b(rawResponse: c0?, response: Any)
        {
            continuation.resume(response as T)
        }
    }

}
