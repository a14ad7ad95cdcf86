/*
 * Turns callback-based Rx2AndroidNetworking GET, POST and PUT requests into suspend functions that
 * return a Result instead of throwing. Each public method reads the stored token from Prefs and
 * passes it to a private do* method. That method builds the request with an auth header and an
 * app-version header, then suspends in suspendCoroutine until a callback resumes it with the
 * parsed object or the error. Any exception on that path is caught and returned as Result.Failure,
 * and a parsed value is wrapped in Result.Success. GET sends the body as query parameters, while
 * POST and PUT serialize it with Gson into a JSON body.
 */
package com.braveria.zapp.api

import com.androidnetworking.error.ANError
import com.google.gson.Gson
import com.androidnetworking.interfaces.OkHttpResponseAndParsedRequestListener
import okhttp3.Response
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class Http
{
    // Sent as the app-version header on every request built here.
    private val appVersion = "133"

    suspend fun <T> get(
        endpoint: Endpoint,
        body: Any?,
        clazz: Class<T>
    ): Result<T>
    {

        return try
        {
            val token = com.braveria.zapp.utils.Prefs.getString(com.braveria.zapp.utils.BundleKeys.TOKEN)
            // If Prefs yields null, token!! throws here, and the catch below turns that into
            // Result.Failure rather than letting it escape.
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
        com.rx2androidnetworking.Rx2AndroidNetworking.get("${endpoint.url}")
            .apply {
                // authKey is the header name, always "token" from the public methods, and token is
                // its value.
                addHeaders(authKey, token)
                addHeaders("app-version", appVersion)
                // GET carries no body, so the body object is passed to addQueryParameter instead.
                addQueryParameter(body)
            }
            .build()
            .getAsOkHttpResponseAndObject(clazz, GetCallback(it))
    }

    // Bridges the library listener to the coroutine: an error resumes the caller with the
    // exception, which get() then catches, and a parsed response resumes it with the value cast to
    // T; rawResponse is not used.
    class GetCallback<T>(private val continuation: Continuation<T>): OkHttpResponseAndParsedRequestListener<Any>
    {

        override fun onError(e: ANError?)
        {
            continuation.resumeWithException(e!!)
        }



        override fun onResponse(rawResponse: Response?, response: Any)
        {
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
        com.rx2androidnetworking.Rx2AndroidNetworking.post("${endpoint.url}")
            .apply {
                addHeaders(authKey, token)
                addHeaders("app-version", appVersion)
                // Gson turns body into JSON text and JSONObject parses it; a null body becomes the
                // text null, which JSONObject rejects, so post() returns Failure before any
                // request is sent.
                addJSONObjectBody(JSONObject(Gson().toJson(body)))
            }
            .build()
            .getAsOkHttpResponseAndObject(clazz, PostCallback(continuation))
    }

    // Same resume-or-throw bridge as GetCallback, used for POST.
    class PostCallback<T>(private val continuation: Continuation<T>): OkHttpResponseAndParsedRequestListener<Any>
    {
        override fun onError(e: ANError?)
        {
            continuation.resumeWithException(e!!)
        }


        override fun onResponse(rawResponse: Response?, response: Any)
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
        com.rx2androidnetworking.Rx2AndroidNetworking.put("${endpoint.url}")
            .apply {
                addHeaders(authKey, token)
                addHeaders("app-version", appVersion)
                // Same serialization as POST: body must serialize to a JSON object, or JSONObject
                // throws and put() returns Failure.
                addJSONObjectBody(JSONObject(Gson().toJson(body)))
            }
            .build()
            .getAsOkHttpResponseAndObject(clazz, PutCallback(continuation))
    }

    // Same resume-or-throw bridge as GetCallback, used for PUT.
    class PutCallback<T>(private val continuation: Continuation<T>): OkHttpResponseAndParsedRequestListener<Any>
    {
        override fun onError(e: ANError?)
        {
            continuation.resumeWithException(e!!)
        }


       override fun onResponse(rawResponse: Response?, response: Any)
        {
            continuation.resume(response as T)
        }
    }

}
