/*
 * Submits an outlet deauthorization reason and reports the outcome through a SubmitState LiveData.
 * submitReason builds a request from the id, reason and location, then hands it to the repository
 * with success and error callbacks that end in SUCCESS or FAILURE.
 */
package com.braveria.zapp.salesmap.reason

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.BaseResponse
import com.braveria.zapp.outlet.DeauthOutletRequest
import com.braveria.zapp.outlet.Location

class OutletReasonViewModel(savedStateHandle: SavedStateHandle, application: Application, repository: ApiClient2)
    : AppViewModel(savedStateHandle, application, repository) {
    
    fun submitReason(outletId: String, reason: String) {
        // location is lateinit and must be assigned before this call, or this line throws.
        val request = DeauthOutletRequest(outletId, reason, location)
    
        repository.salesmapDeauthRequest(request, { onSubmitSuccess(it) }) { onSubmitError(it) }
    }
    
    private fun onSubmitSuccess(response: BaseResponse) {
        // The literal is compared first, so a null status or any other value yields FAILURE.
        if ("success" == response.status) getMutableState().postValue(SubmitState.SUCCESS)
        else getMutableState().postValue(SubmitState.FAILURE)
    }
    
    private fun onSubmitError(anError: ANError) {
        FirebaseCrashlytics.getInstance().recordException(anError)
        getMutableState().postValue(SubmitState.FAILURE)
    }
    
    private fun getMutableState(): MutableLiveData<SubmitState> = mutableStateLazy.value
    
    /**
     * Must stay declared above stateLiveData. Initializers run top to bottom, and getMutableState
     * would otherwise find this property still null.
     */
    private val mutableStateLazy = lazy { MutableLiveData(SubmitState.IDLE) }
    
    val stateLiveData: LiveData<SubmitState> = getMutableState()
    
    /**
     * The only path for values other than SUCCESS and FAILURE, such as LOADING or a reset to IDLE.
     */
    fun setState(state: SubmitState) = getMutableState().postValue(state)
    
    enum class SubmitState {
        IDLE,
        LOADING,
        SUCCESS,
        FAILURE
    }
    
    lateinit var location: Location
}
