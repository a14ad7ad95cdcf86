/*
 * Fetches homepage data and publishes its QR text plus a LOADING, LOADED or ERROR state as
 * LiveData.
 */
package com.braveria.zapp.entry.generateqr

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braveria.zapp.api.Result
import com.braveria.zapp.entry.homepage.HomepageRepository
import kotlinx.coroutines.launch

class GenerateQrViewModel(private val repository: HomepageRepository) : ViewModel() {

    private val stateLiveDataLazy = lazy(StateLiveDataInitializer)

    private val qrStringLiveDataLazy = lazy(QrStringLiveDataInitializer)

    /**
     * Reading the lazy-backed getter here creates the LiveData during construction, which only
     * works because the lazies are declared above.
     */
    val qrString: LiveData<String> = mutableQrString

    val state: LiveData<GenerateQrState> = mutableState

    private val mutableQrString: MutableLiveData<String>
        get() = qrStringLiveDataLazy.value

    private val mutableState: MutableLiveData<GenerateQrState>
        get() = stateLiveDataLazy.value

    /**
     * Each call launches its own coroutine, so rapid calls can overlap and the last one to finish
     * sets the final state.
     */
    fun requestQrString() {
        viewModelScope.launch {
            mutableState.value = GenerateQrState.LOADING
            repository.fetchHomepage().apply {
                if (this is Result.Success) {
                    mutableState.value = GenerateQrState.LOADED
                    // postValue queues the text for the main thread, so observers may see LOADED
                    // before the new qrString arrives.
                    mutableQrString.postValue(data.qrText)
                } else {
                    mutableState.value = GenerateQrState.ERROR
                }
            }
        }
    }
}
