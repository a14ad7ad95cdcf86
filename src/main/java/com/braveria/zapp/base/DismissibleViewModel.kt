package com.braveria.zapp.base

import androidx.lifecycle.ViewModel

/**
 * Carries data and a dismiss callback, both supplied through DismissibleViewModelFactory.
 */
data class DismissibleViewModel<T>(
    private val data: T?,
    val onDismissListener: () -> Unit
) : ViewModel()
