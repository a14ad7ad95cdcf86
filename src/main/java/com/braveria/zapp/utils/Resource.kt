package com.braveria.zapp.utils

/**
 * Loading carries nothing; Success and Error each carry non-null data.
 */
sealed class Resource {
    class Success<out T : Any>(val data: T) : Resource()

    object Loading : Resource()

    class Error<out T : Any>(val data: T) : Resource()
}
