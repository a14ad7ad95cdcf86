/*
 * Tracks the reset request's progress and its result message, and keeps both in SavedStateHandle
 * so a recreated dialog shows the same panel. requestReset sets LOADING, and then one of the
 * repository callbacks stores a message and sets SUCCESS or FAILURE. Every state change goes
 * through setInfoState, which updates the LiveData and both saved keys.
 */
package com.braveria.zapp.fullin.resetdelivery

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.BaseResponse
import com.braveria.zapp.api.dto.ResetDeliveryReq

class ResetDeliveryViewModel(
    savedStateHandle: SavedStateHandle,
    application: Application,
    repository: ApiClient2
) : AppViewModel(savedStateHandle, application, repository) {

    /**
     * Seeded from saved state, falling back to IDLE when nothing was stored or a request was in flight.
     */
    private val infoStateLazy = lazy {
        val saved = savedStateHandle.get<InfoState>(STATE_INFO)
        // Examples: saved SUCCESS restores as SUCCESS, nothing saved gives IDLE, and saved LOADING
        // becomes IDLE because no request of this instance is left to end it.
        MutableLiveData(if (saved == InfoState.LOADING) InfoState.IDLE else saved ?: InfoState.IDLE)
    }

    /**
     * Assigned on a response and restored from saved state. Reading it before the first SUCCESS or FAILURE throws.
     */
    lateinit var message: String

    init {
        // Restores the message only if one was saved, so message stays uninitialized on a fresh
        // start.
        savedStateHandle.get<String>(STATE_MESSAGE)?.let { message = it }
    }

    /**
     * Declared after infoStateLazy, because property initializers run in order and an earlier
     * position would read an unset delegate.
     */
    val infoStateLiveData: LiveData<InfoState> = createInfoStateLiveData()

    fun requestReset(loadReportId: String, deliveryId: String) {
        val req = ResetDeliveryReq(loadReportId, deliveryId)
        // LOADING is set before the call so the loading panel shows before any callback can
        // arrive.
        setInfoState(InfoState.LOADING)
        repository.fullInRevertDelivery(req, { response -> onSuccessResponse(response) }, { error -> onErrorResponse(error) })
    }

    private fun onSuccessResponse(response: BaseResponse) {
        // Only the exact status "success" counts; any other status, null included, takes the
        // failure branch.
        if (response.status == "success") {
            message = response.message
            setInfoState(InfoState.SUCCESS)
        } else {
            message = response.message ?: "Failed to connect"
            setInfoState(InfoState.FAILURE)
        }
    }

    private fun onErrorResponse(error: ANError) {
        // The error's details are dropped, and every transport error shows the same text.
        message = "Failed to connect"
        setInfoState(InfoState.FAILURE)
    }

    private fun createInfoStateLiveData(): MutableLiveData<InfoState> {
        return infoStateLazy.value
    }

    fun setInfoState(state: InfoState) {
        createInfoStateLiveData().setValue(state)
        // The isInitialized check keeps an IDLE or LOADING set before any response from throwing
        // on the lateinit; the message is saved before the state.
        if (this::message.isInitialized) savedStateHandle.set(STATE_MESSAGE, message)
        savedStateHandle.set(STATE_INFO, state)
    }

    enum class InfoState {
        IDLE, LOADING, SUCCESS, FAILURE
    }

    companion object {
        private const val STATE_INFO = "infoState"
        private const val STATE_MESSAGE = "infoMessage"
    }
}
