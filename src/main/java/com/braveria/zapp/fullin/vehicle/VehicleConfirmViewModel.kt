package com.braveria.zapp.fullin.vehicle

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.api.dto.LoadReport2
import com.braveria.zapp.api.dto.VehicleReturnReq
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.BaseResponse

class VehicleConfirmViewModel(savedStateHandle: SavedStateHandle, application: Application, repository: ApiClient2): AppViewModel(savedStateHandle, application, repository) {

    enum class LoadState { IDLE, LOADING, SUCCESS, FAILURE }

    // Restores the last state saved under "infoState" with its message, starting idle otherwise, when it was
    // loading, or when a result was saved without its message.
    private val infoStateLazy = lazy {
        savedStateHandle.get<String>("message")?.let { message = it }
        MutableLiveData(savedStateHandle.get<LoadState>("infoState")?.takeIf { it != LoadState.LOADING && this::message.isInitialized } ?: LoadState.IDLE)
    }
    val infoState: LiveData<LoadState> = infoStateLiveData()
    private fun infoStateLiveData() = infoStateLazy.value

    lateinit var message: String

    /**
     * Only a status of exactly "success" counts as success. Any other status fails, using the
     * server message or a fallback.
     */
    private fun onStatusResponse(response: BaseResponse) {
        if (response.status == "success") {
            message = response.message
            setInfoState(LoadState.SUCCESS)
        } else {
            message = response.message ?: "Failed to connect"
            setInfoState(LoadState.FAILURE)
        }
    }

    /**
     * Transport errors carry no server message, so a fixed text is shown.
     */
    private fun onLoadError(e: ANError) {
        message = "Failed to connect"
        setInfoState(LoadState.FAILURE)
    }

    // Requests the opposite of the report's current vehicle-returned flag.
    fun submitLoadReport(loadReport: LoadReport2){
        // Sends the inverse flag, so vehicleReturned = true requests false (undo).
        val req = VehicleReturnReq(loadReport.loadReportId, !loadReport.vehicleReturned)
        setInfoState(LoadState.LOADING)
        repository.markVehicleReturned(req,this@VehicleConfirmViewModel::onStatusResponse, this@VehicleConfirmViewModel::onLoadError)
    }

    /**
     * Also stored in saved state with the message, so the shown panel survives process recreation.
     */
    fun setInfoState(infoState: LoadState){
        infoStateLiveData().value = infoState
        savedStateHandle.set("infoState", infoState)
        if (this::message.isInitialized) savedStateHandle.set("message", message)
    }

}
