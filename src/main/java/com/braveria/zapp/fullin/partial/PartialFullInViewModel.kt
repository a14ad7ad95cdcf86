/*
 * Tracks the submit state of the partial full-in dialog and sends the update request.
 * submitRequest moves to LOADING and calls the repository. The response handlers set message
 * before posting SUCCESS or FAILURE, so the observer can read it when the state arrives. Each
 * state is also written to SavedStateHandle under "infoState", so a recreated view model starts
 * from the last state, or from IDLE.
 */
package com.braveria.zapp.fullin.partial

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.BaseResponse
import com.braveria.zapp.model.UpdatePartialSkuRequest

class PartialFullInViewModel(
    savedStateHandle: SavedStateHandle,
    application: Application,
    repository: ApiClient2
) : AppViewModel(savedStateHandle, application, repository) {

    private val infoStateLazy by lazy {
        MutableLiveData(savedStateHandle.get<InfoState?>("infoState") ?: InfoState.IDLE)
    }

    /**
     * Only the response handlers set this, so reading it before any response throws; the dialog
     * reads it only in SUCCESS and FAILURE.
     */
    lateinit var message: String
    val infoStates: LiveData<InfoState> = infoStateHolder()

    private fun infoStateHolder(): MutableLiveData<InfoState> {
        return infoStateLazy
    }

    fun postState(state: InfoState) {
        // setValue notifies observers synchronously and must be called on the main thread.
        infoStateHolder().setValue(state)
        savedStateHandle.set("infoState", state)
    }

    fun submitRequest(req: UpdatePartialSkuRequest) {
        postState(InfoState.LOADING)
        repository.fullInPartialSku(
            req,
            { this.onReportResponse(it) },
            { this.onReportError(it) }
        )
    }

    private fun onReportResponse(it: BaseResponse) {
        // Only the exact status "success" counts; any other value, including null, is a failure.
        if (it.status == "success") {
            message = it.message
            postState(InfoState.SUCCESS)
        } else {
            message = it.message ?: "Failed to connect"
            postState(InfoState.FAILURE)
        }
    }

    private fun onReportError(e: ANError) {
        message = "Failed to connect"
        postState(InfoState.FAILURE)
    }

    enum class InfoState {
        IDLE, LOADING, SUCCESS, FAILURE
    }
}
