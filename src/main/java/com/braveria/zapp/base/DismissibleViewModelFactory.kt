package com.braveria.zapp.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

data class DismissibleViewModelFactory<K>(
    private val data: K?,
    private val onDismissListener: () -> Unit
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds a DismissibleViewModel. Any other requested type
     * fails where the result is used as that type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DismissibleViewModel(
            data = data,
            onDismissListener = onDismissListener
        ) as T
}
