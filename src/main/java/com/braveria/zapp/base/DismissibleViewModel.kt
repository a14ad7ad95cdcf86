package com.braveria.zapp.base

import androidx.lifecycle.ViewModel

/**
 * Carries data and a dismiss callback, both supplied through DismissibleViewModelFactory. A dialog
 * restored after the process was rebuilt gets neither: no data and a callback that does nothing.
 */
data class DismissibleViewModel<T>(
    private val data: T? = null,
    val onDismissListener: () -> Unit = {}
) : ViewModel()
