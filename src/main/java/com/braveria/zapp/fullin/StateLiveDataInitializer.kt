/*
 * Builds the full-in page LiveData, starting from the saved fullInState entry or LOAD_REPORTS when
 * nothing was saved.
 */
package com.braveria.zapp.fullin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

class StateLiveDataInitializer(
    private val savedStateHandle: SavedStateHandle,
) : () -> MutableLiveData<FullInViewModel.FullInPage> {

    override fun invoke() = MutableLiveData(
        savedStateHandle.get<FullInViewModel.FullInPage>("fullInState") ?:
        FullInViewModel.FullInPage.LOAD_REPORTS
    )
}
