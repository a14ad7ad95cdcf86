/*
 * Sends requests carrying the stored token and wraps each outcome in a Result. request picks a
 * private wrapper by HTTP method. Each wrapper reads the token from Prefs, calls the matching send
 * function, and turns any thrown exception into Result.Failure. Each send function suspends the
 * coroutine and builds the request with Rx2AndroidNetworking, adding the token and app-version
 * headers. It passes a callback that resumes with an object parsed as clazz, or throws the library
 * error. GET sends body as query parameters, while the other verbs serialize it to JSON.
 */
package com.braveria.zapp.api

import com.google.gson.Gson
import com.braveria.zapp.utils.BundleKeys
import com.braveria.zapp.utils.Prefs
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class HttpV2 {

    /**
     * Sent as the app-version header on every request, whatever the method.
     */
    private val appVersion = "133"

    /**
     * The when is exhaustive over the enum, so there is no else branch, and a new HttpMethod
     * constant will not compile until it gets a branch here.
     */
    suspend fun <T : Any> request(apiRequest: ApiRequest, body: Any?, clazz: Class<T>) :
            Result<T> = when(apiRequest.method) {
                HttpMethod.GET -> get(apiRequest, body, clazz)
                HttpMethod.POST -> post(apiRequest, body, clazz)
                HttpMethod.PUT -> put(apiRequest, body, clazz)
                HttpMethod.PATCH -> patch(apiRequest, body, clazz)
            }

    private suspend fun <T : Any> get(apiRequest: ApiRequest, body: Any?, clazz: Class<T>): Result<T> =
        try {
            val tokenValue: String = Prefs.getString(BundleKeys.TOKEN)
            // The token goes out under the literal header name "token"; the key is passed as a
            // parameter rather than fixed inside sendGet.
            Result.Success(sendGet("token", tokenValue, apiRequest, body, clazz))
        } catch (e: Exception) {
            Result.Failure(e)
        }

    private suspend fun <T : Any> patch(apiRequest: ApiRequest, body: Any?, clazz: Class<T>): Result<T> =
        try {
            val tokenValue: String = Prefs.getString(BundleKeys.TOKEN)
            Result.Success(sendPatch("token", tokenValue, apiRequest, body, clazz))
        } catch (e: Exception) {
            Result.Failure(e)
        }

    private suspend fun <T : Any> post(apiRequest: ApiRequest, body: Any?, clazz: Class<T>): Result<T> =
        try {
            val tokenValue: String = Prefs.getString(BundleKeys.TOKEN)
            Result.Success(sendPost("token", tokenValue, apiRequest, body, clazz))
        } catch (e: Exception) {
            Result.Failure(e)
        }

    private suspend fun <T : Any> put(apiRequest: ApiRequest, body: Any?, clazz: Class<T>): Result<T> =
        try {
            val tokenValue: String = Prefs.getString(BundleKeys.TOKEN)
            Result.Success(sendPut("token", tokenValue, apiRequest, body, clazz))
        } catch (e: Exception) {
            Result.Failure(e)
        }

    /**
     * Suspends until GetCallback resumes the continuation; the library calls onResponse or
     * onError, and either one ends the wait.
     */
    private suspend fun <T : Any> sendGet(key: String, value: String, apiRequest: ApiRequest, body: Any?, clazz: Class<T>): T = suspendCoroutine {
        continuation ->
        com.rx2androidnetworking.Rx2AndroidNetworking.get(apiRequest.route)
            .addHeaders(key, value)
            .addHeaders("app-version", appVersion)
            .addQueryParameter(body)
            .build()
            .getAsOkHttpResponseAndObject(clazz, GetCallback(continuation))
    }

    private suspend fun <T : Any> sendPatch(key: String, value: String, apiRequest: ApiRequest, body: Any?, clazz: Class<T>): T = suspendCoroutine {
            continuation ->
        com.rx2androidnetworking.Rx2AndroidNetworking.patch(apiRequest.route)
            .addHeaders(key, value)
            .addHeaders("app-version", appVersion)
            .addJSONObjectBody(JSONObject(Gson().toJson(body)))
            .build()
            .getAsOkHttpResponseAndObject(clazz, PatchCallback(continuation))
    }

    private suspend fun  <T : Any> sendPost(key: String, value: String, apiRequest: ApiRequest, body: Any?, clazz: Class<T>): T = suspendCoroutine {
            continuation ->
        com.rx2androidnetworking.Rx2AndroidNetworking.post(apiRequest.route)
            .addHeaders(key, value)
            .addHeaders("app-version", appVersion)
            .addJSONObjectBody(JSONObject(Gson().toJson(body)))
            .build()
            .getAsOkHttpResponseAndObject(clazz, PostCallback(continuation))
    }

    private suspend fun  <T : Any> sendPut(key: String, value: String, apiRequest: ApiRequest, body: Any?, clazz: Class<T>): T = suspendCoroutine {
            continuation ->
        com.rx2androidnetworking.Rx2AndroidNetworking.put(apiRequest.route)
            .addHeaders(key, value)
            .addHeaders("app-version", appVersion)
            .addJSONObjectBody(JSONObject(Gson().toJson(body)))
            .build()
            .getAsOkHttpResponseAndObject(clazz, PutCallback(continuation))
    }
}
