package com.braveria.zapp.utils

/**
 * A screen's load state: Loading carries nothing, Loaded the data, Error what to show.
 */
sealed class UiState {
    object Loading : UiState()

    class Loaded<out T>(val data: T) : UiState()

    class Error<out T>(val data: T) : UiState()
}
