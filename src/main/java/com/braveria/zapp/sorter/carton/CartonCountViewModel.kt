package com.braveria.zapp.sorter.carton

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.delivery.dto.UpdateCartonCountRequest

/**
 * Submits the carton count of a delivery and keeps the state shown by the dialog.
 */
class CartonCountViewModel(
    savedStateHandle: SavedStateHandle,
    application: Application,
    repository: ApiClient2
) : AppViewModel(savedStateHandle, application, repository) {

    /**
     * A recreated dialog resumes from the state saved under "infoState", with the message saved
     * beside it. It starts at IDLE when nothing is saved, for a saved LOADING, whose request is
     * gone, and for a result saved without its message.
     */
    private val infoStateSource by lazy {
        savedStateHandle.get<String>("message")?.let { message = it }
        MutableLiveData(
            savedStateHandle.get<InfoState>("infoState")
                ?.takeIf { it != InfoState.LOADING && this::message.isInitialized } ?: InfoState.IDLE
        )
    }

    /**
     * Writes both the LiveData and the saved state, message included, so they stay in step. It
     * sets value, so call it on the main thread.
     */
    fun postInfoState(infoState: InfoState) {
        infoStateSource.value = infoState
        savedStateHandle["infoState"] = infoState
        if (this::message.isInitialized) savedStateHandle["message"] = message
    }

    val infoState: LiveData<InfoState> = infoStateSource

    fun submitCartonCount(req: UpdateCartonCountRequest) {
        // LOADING is posted before the request so the form is hidden while it runs.
        postInfoState(InfoState.LOADING)
        repository.updateCartonCount(
            req,
            { response ->
                if (response.status == "success") {
                    message = response.message
                    postInfoState(InfoState.SUCCESS)
                } else {
                    // A failed response without a message falls back to the connection text.
                    message = response.message ?: "Failed to connect"
                    postInfoState(InfoState.FAILURE)
                }
            },
            {
                message = "Failed to connect"
                postInfoState(InfoState.FAILURE)
            }
        )
    }

    /**
     * Assigned before every SUCCESS or FAILURE post, which are the only states in which the dialog
     * reads it.
     */
    lateinit var message: String

    //-----------------------------------------------
    // States
    //-----------------------------------------------

    enum class InfoState {
        IDLE,
        LOADING,
        SUCCESS,
        FAILURE
    }
}
