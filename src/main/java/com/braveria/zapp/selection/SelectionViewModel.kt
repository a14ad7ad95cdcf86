/*
 * Fetches the homepage through the repository and publishes the outcome on two lazily created
 * LiveData fields: successful homepages go to resultLiveData, and both request errors and
 * unsuccessful responses reach errorLiveData as ANError.
 */
package com.braveria.zapp.selection

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.Homepage
import com.braveria.zapp.model.Placeholder

class SelectionViewModel(
    handle: SavedStateHandle,
    application: Application,
    repository: ApiClient2
) : AppViewModel(handle, application, repository) {

    val resultLiveData: MutableLiveData<Homepage> by lazy {
        MutableLiveData<Homepage>()
    }

    val errorLiveData: MutableLiveData<ANError> by lazy {
        MutableLiveData<ANError>()
    }

    fun load() {
        repository.getHomepage(
            Placeholder(), ::handleResult, ::postError
        )
    }

    /**
     * A response with isSuccess false becomes an ANError built from its status and message, so
     * observers handle a single error path.
     */
    private fun handleResult(result: Homepage) {
        if (result.isSuccess) {
            resultLiveData.value = result
        } else postError(ANError(result.status, Throwable(result.message)))
    }

    /**
     * Uses setValue, which LiveData only allows on the main thread.
     */
    fun postError(error: ANError) {
        errorLiveData.value = error
    }

}
