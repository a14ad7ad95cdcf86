/*
 * Outcome of an HttpV2 request: Success holds the parsed data, and Failure marks a caught
 * exception.
 */
package com.braveria.zapp.api

sealed class Result<out T> {
    class Success<T>(val data: T): Result<T>()
    class Failure(exception: Throwable, message: String = exception.toString()): Result<Nothing>()
}
