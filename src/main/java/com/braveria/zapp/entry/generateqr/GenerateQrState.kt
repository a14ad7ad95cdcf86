/*
 * The three phases the QR screen switches its panels between.
 */
package com.braveria.zapp.entry.generateqr

enum class GenerateQrState {
    LOADING, LOADED, ERROR
}
