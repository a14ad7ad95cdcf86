/*
 * Holds the submit-and-result state for the mark-damage dialog. submitReport sends the request
 * through ApiClient2 and moves infoState to LOADING, then to SUCCESS or FAILURE with a message.
 * Every change goes through setInfoState, which also writes state and message to SavedStateHandle.
 */
package com.braveria.zapp.fullin.markdamage

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.api.dto.MarkDamageReq
import com.braveria.zapp.base.AppViewModel

class MarkDamageViewModel(savedStateHandle: SavedStateHandle, application: Application,
                          repository: ApiClient2) :
    AppViewModel(savedStateHandle, application, repository) {

    enum class InfoState { IDLE, LOADING, SUCCESS, FAILURE }

    /**
     * Starts from the state saved in SavedStateHandle, so a recreated view model resumes that
     * state. It defaults to IDLE, which is also used for a saved LOADING state or a result
     * saved without its message.
     */
    private val infoStateLazy = lazy {
        val savedMessage = savedStateHandle.get<String>("message")
        if (savedMessage != null) message = savedMessage
        // For example, a saved SUCCESS with a saved message comes back as SUCCESS, while a saved
        // LOADING comes back as IDLE and the request is not resent.
        MutableLiveData(savedStateHandle.get<InfoState>("infoState")
            ?.takeIf { it != InfoState.LOADING && savedMessage != null }
        ?: InfoState.IDLE)
    }
    /**
     * infoState and setInfoState share this single lazily created MutableLiveData.
     */
    val infoState: LiveData<InfoState> = createInfoState()

    private fun createInfoState(): MutableLiveData<InfoState> {
        return infoStateLazy.value
    }

    lateinit var message: String


    fun submitReport(req: MarkDamageReq) {
        setInfoState(InfoState.LOADING)
        repository.recordDamage(req,
                {
                    if (it.status == "success") {
                        message = it.message
                        setInfoState(InfoState.SUCCESS)
                    } else {
                        // A non-success status falls back to "Failed to connect" when the response
                        // carries no message.
                        message = it.message ?: "Failed to connect"
                        setInfoState(InfoState.FAILURE)
                    }
                },
                {
                    message = "Failed to connect"
                    setInfoState(InfoState.FAILURE)
                }
        )
    }


    fun setInfoState(infoState: InfoState) {
        createInfoState().value = infoState
        savedStateHandle["infoState"] = infoState
        // Before the first result, message is uninitialized, so only the state is saved.
        if (this::message.isInitialized) savedStateHandle["message"] = message
    }
}
