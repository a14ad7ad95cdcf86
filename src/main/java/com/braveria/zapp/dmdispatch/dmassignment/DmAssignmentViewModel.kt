/*
 * Backs the delivery man assignment screen. It loads the assignable delivery men from DispatchApi,
 * turns the current and selected delivery men into an action, and sends the assign call. Every
 * result reaches the screen through LiveData. A failure in either request goes to errorMessage as
 * an ANError, built from the response message or from a fixed fallback text. The list load starts
 * while the view model is built, because assignableDms reads the lazy holder whose block launches
 * the fetch.
 */
package com.braveria.zapp.dmdispatch.dmassignment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.Result
import com.braveria.zapp.dmdispatch.data.models.AssignableDmsResponse
import com.braveria.zapp.dmdispatch.data.models.DeliveryMan
import com.braveria.zapp.dmdispatch.data.models.DispatchApi
import kotlinx.coroutines.launch

class DmAssignmentViewModel(val repository: DispatchApi) : ViewModel() {

    /**
     * Chosen from which of the current and selected delivery men are present; DISABLED means
     * neither is.
     */
    enum class AssignmentAction {
        DISABLED, UNASSIGN, ASSIGN, REPLACE
    }

    enum class LoadState {
        LOADING,  SUCCESS, FAILURE
    }

    private val loadingStateLiveData by lazy { MutableLiveData<LoadState>() }
    val loadingState: LiveData<LoadState> = loadingStateLiveData

    private val assignmentStateLiveData by lazy { MutableLiveData<AssignmentAction>() }
    val assignmentState: LiveData<AssignmentAction> = assignmentStateLiveData

    // Creating this starts loading the assignable delivery men.
    private val assignableDmsLiveData by lazy {
        fetchAssignableDms()
        MutableLiveData<List<DeliveryMan>>()
    }

    private val errorLiveData by lazy { MutableLiveData<ANError>() }

    val errorMessage: LiveData<ANError> = errorLiveData
    val assignableDms: LiveData<List<DeliveryMan>> = assignableDmsLiveData

    /**
     * Only selectDm changes it, so it holds the last selection passed in, including null.
     */
    var selectedDm: DeliveryMan? = null
        private set

    fun selectDm(currentDm: DeliveryMan?, selectedDm: DeliveryMan?) {
        this.selectedDm = selectedDm

        assignmentStateLiveData.value = resolveAssignmentAction(currentDm, selectedDm)
    }

    private fun resolveAssignmentAction(
        currentDm: DeliveryMan?,
        selectedDm: DeliveryMan?
    ): AssignmentAction {
        // For example, a report that has a delivery man plus a new pick gives REPLACE, clearing
        // the pick on such a report gives UNASSIGN, and no delivery man with no pick gives
        // DISABLED.
        return when {
            selectedDm != null && currentDm != null -> AssignmentAction.REPLACE
            selectedDm != null && currentDm == null -> AssignmentAction.ASSIGN
            selectedDm == null && currentDm != null -> AssignmentAction.UNASSIGN
            else -> AssignmentAction.DISABLED
        }
    }

    private fun fetchAssignableDms() {
        viewModelScope.launch {
            when (val result = repository.getAssignableDms()) {
                is Result.Success -> {
                    val nested = result.data

                    // A successful call can still carry a failed response; its message is used, or
                    // the fallback text when that message is null.
                    if (nested.isSuccess) {
                        emitDms(result.data)
                    } else {
                        emitError(
                            ANError(nested.message ?: "رابطہ قائم نہ ہوسکا")
                        )
                    }
                }

                else -> {
                    emitError(ANError("رابطہ قائم نہ ہوسکا"))
                }
            }
        }
    }


    private fun emitDms(response: AssignableDmsResponse) {
        if(!response.isSuccess) {
            emitError(ANError(response.message))
            return
        }
        assignableDmsLiveData.value = response.dms
    }

    fun upsertDmChange(lrId: String, dmId: String) {
        // Set before the request is launched, so observers see LOADING before any SUCCESS or
        // FAILURE.
        loadingStateLiveData.value = LoadState.LOADING

        viewModelScope.launch {
            when(val result = repository.assignDm(lrId, dmId)) {
                is Result.Success -> {
                    val response = result.data
                    if (response.isSuccess) {
                        loadingStateLiveData.value = LoadState.SUCCESS
                    } else {
                        // The error is posted before FAILURE, so an observer reacting to FAILURE
                        // can already read errorMessage.
                        emitError(
                            ANError(response.message ?: "رابطہ قائم نہ ہوسکا")
                        )
                        loadingStateLiveData.value = LoadState.FAILURE
                    }
                }

                else -> {
                    emitError(ANError("رابطہ قائم نہ ہوسکا"))
                    loadingStateLiveData.value = LoadState.FAILURE
                }
            }
        }
    }

    private fun emitError(error: ANError) {
        errorLiveData.value = error
    }
}
