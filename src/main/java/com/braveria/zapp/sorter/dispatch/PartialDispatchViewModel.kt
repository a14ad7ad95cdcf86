/*
 * Holds the partial dispatch request state as LiveData and mirrors it into a SavedStateHandle, so
 * a recreated view model starts in the last state. Both request methods set LOADING and call
 * different repository endpoints, but they handle results the same way. A "success" status gives
 * SUCCESS with the server message; any other status gives FAILURE with the server message or
 * "Failed to connect"; a network error gives FAILURE with "Failed to connect". The message is
 * always set before the state, so observers read the matching text.
 */
package com.braveria.zapp.sorter.dispatch

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.BaseResponse
import com.braveria.zapp.model.UpdatePartialSkuRequest

class PartialDispatchViewModel(
    savedStateHandle: SavedStateHandle,
    application: Application, repository: ApiClient2
) : AppViewModel(savedStateHandle, application, repository) {
    /**
     * Starts from the saved INFO_STATE when one exists and from IDLE otherwise; a saved LOADING,
     * for example, comes back as LOADING.
     */
    private val stateLazy = lazy { MutableLiveData(savedStateHandle[INFO_STATE] ?: UiState.IDLE) }
    private val mutableState get() = stateLazy.value
    lateinit var message: String
    /**
     * Reading mutableState here forces the lazy value during construction, so state and
     * mutableState are the same LiveData.
     */
    val state: LiveData<UiState> = mutableState

    enum class UiState {IDLE, LOADING, SUCCESS, FAILURE}

    companion object {
        private const val INFO_STATE = "infoState"
    }

    /**
     * Assigning value calls LiveData.setValue, which must happen on the main thread.
     */
    fun setState(infoState: UiState) {
        mutableState.value = infoState
        savedStateHandle[INFO_STATE] = infoState
    }

    fun requestLoad(req: UpdatePartialSkuRequest) {
        setState(UiState.LOADING)
        repository.deliveryPartialDispatch(req, ::onLoadSuccess, ::onLoadError)
    }

    fun requestUpdate(req: UpdatePartialSkuRequest) {
        setState(UiState.LOADING)
        repository.planPartialDispatch(req, ::onUpdateSuccess, ::onUpdateError)
    }

    private fun onLoadSuccess(response: BaseResponse) {
        // The comparison is exact, so only the status "success" counts as a success.
        if(response.status == "success") {
            message = response.message
            setState(UiState.SUCCESS)
        } else {
            message = response.message ?: "Failed to connect"
            setState(UiState.FAILURE)
        }
    }

    private fun onLoadError(error: ANError) {
        // The error details are dropped, and the user sees the generic text.
        message = "Failed to connect"
        setState(UiState.FAILURE)
    }

    private fun onUpdateSuccess(response: BaseResponse) {
        if(response.status == "success") {
            message = response.message
            setState(UiState.SUCCESS)
        } else {
            message = response.message ?: "Failed to connect"
            setState(UiState.FAILURE)
        }
    }

    private fun onUpdateError(error: ANError) {
        message = "Failed to connect"
        setState(UiState.FAILURE)
    }
}
