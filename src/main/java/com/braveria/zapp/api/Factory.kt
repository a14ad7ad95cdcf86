/*
 * Single-method contract for supplying an ApiClient; DefaultFactory returns a fresh one.
 */
package com.braveria.zapp.api

interface Factory {
    fun create(): ApiClient
}
