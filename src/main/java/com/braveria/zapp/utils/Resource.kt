/*
 * Sealed state that holds success with data, loading, or an error message.
 */
package com.braveria.zapp.utils

sealed class Resource<out T> {
    class Success<out T>(val data: T) : Resource<T>()

    object Loading : Resource<Nothing>()

    class Error(val data: String) : Resource<Nothing>()
}
