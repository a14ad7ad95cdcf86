/*
 * Loads the vehicles that can be assigned to a load report and sends a vehicle assignment,
 * reporting both through LiveData. requestAssignableVehicles fills the vehicle list or posts to
 * the error stream. updateVehicleNumber moves the status through LOADING to SUCCESS or FAILURE,
 * and on failure stores text in errorMessage. selectedVehicle must be set before an assignment
 * that has no additional plate number.
 */
package com.braveria.zapp.dmdispatch.vehicleassignment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.Result
import com.braveria.zapp.dmdispatch.data.models.AssignableVehiclesResponse
import com.braveria.zapp.dmdispatch.data.models.DispatchApi
import com.braveria.zapp.dmdispatch.data.models.VehicleInfo
import com.braveria.zapp.model.BaseResponse
import com.braveria.zapp.utils.StringUtils
import kotlinx.coroutines.launch

class VehicleNumberAssignmentViewModel(
    val repository: DispatchApi
) : ViewModel() {
    /**
     * Status of the assignment call. LOADING is set at once, before the request, and later
     * replaced by SUCCESS or FAILURE.
     */
    enum class AssignmentStatus {
        LOADING, SUCCESS, FAILURE
    }
    /**
     * Vehicle category held in vehicleTypeLiveData, which starts at REGULAR_VEHICLE. The code here
     * only stores it.
     */
    enum class VehicleType {REGULAR_VEHICLE, ADDITIONAL_VEHICLE }

    /**
     * The LiveData fields below read these holders during construction, so each holder is created
     * when the ViewModel is built.
     */
    private val vehicleListMutableLazy = lazy { MutableLiveData<List<VehicleInfo>>() }
    private val statusMutableLazy = lazy { MutableLiveData<AssignmentStatus>() }
    private val vehicleTypeMutableLazy = lazy { MutableLiveData(VehicleType.REGULAR_VEHICLE) }
    private val errorMutableLazy   = lazy { MutableLiveData<ANError>() }

    private val   vehicleListLiveData : LiveData<List<VehicleInfo>> = vehicleListMutable()
    val      vehicleTypeLiveData : LiveData<VehicleType> = vehicleTypeMutable()
    private val statusLiveData: LiveData<AssignmentStatus> = statusMutable()
    /**
     * Must be assigned before updateVehicleNumber runs with an empty plate number. Reading it
     * while unset throws UninitializedPropertyAccessException.
     */
    lateinit var selectedVehicle : VehicleInfo
    /**
     * The UI reads this after status becomes FAILURE. Each failure overwrites it with the server
     * message or the fixed fallback text.
     */
    var errorMessage =  "Error, Try Again"

    private fun      vehicleListMutable() = vehicleListMutableLazy.value
    private fun      statusMutable() = statusMutableLazy.value
    private fun      vehicleTypeMutable() = vehicleTypeMutableLazy.value
    private fun      getErrorMutable() = errorMutableLazy.value

    /**
     * Sets value instead of calling postValue, so it must run on the main thread. viewModelScope
     * launches on the main dispatcher, which meets this.
     */
    private fun postError(error: ANError) { getErrorMutable().value = error }

    /**
     * An unsuccessful response becomes an error built from its status and message. A successful
     * one replaces the whole vehicle list.
     */
    private fun handleVehiclesResponse(response : AssignableVehiclesResponse) {
        if(!response.isSuccess) {
            postError(ANError(response.status,Throwable(response.message)))
            return
        }
        vehicleListMutable().value = response.vehicles
    }

    fun requestAssignableVehicles(loadReportId: String) {
        viewModelScope.launch {
            val result = repository.getAssignableVehicles(loadReportId)
            if(result is Result.Success) {
                // The cast throws ClassCastException if a successful result carries a different
                // type.
                val response=result.data as AssignableVehiclesResponse
                when {
                    response.isSuccess-> handleVehiclesResponse(response)
                    else ->  postError(ANError(response.message?:"رابطہ قائم نہ ہوسکا"))
                }
            } else {
                // Any result that is not Success posts an error with the fixed fallback text, and
                // its details are dropped.
                postError(ANError("رابطہ قائم نہ ہوسکا"))
            }
        }
    }

    fun setVehicleType(state: VehicleType) {
        vehicleTypeMutable().value = state
    }

    fun updateVehicleNumber(loadReportId: String, additionalPlateNumber: String) {
        // Set before the coroutine starts, so observers see LOADING even before the request is
        // sent.
        statusMutable().value = AssignmentStatus.LOADING
        viewModelScope.launch {
            // The selected vehicle is only sent when no additional plate number was entered
            val vehicleId = when {
                // Example: an additionalPlateNumber of "" sends selectedVehicle.vehicleId, while
                // "ABC-123" sends a null id together with that plate.
                StringUtils.isNullOrEmpty(additionalPlateNumber) -> selectedVehicle.vehicleId
                else -> null
            }
            val result =
                repository.assignVehicle(loadReportId, vehicleId, additionalPlateNumber)
            when (result) {
                is Result.Success -> {
                    val response = result.data as BaseResponse
                    when {
                        response.isSuccess -> statusMutable().value = AssignmentStatus.SUCCESS
                        else -> {
                            // If the server message is null, the fixed fallback text is used.
                            errorMessage = response.message ?: "رابطہ قائم نہ ہوسکا"
                            statusMutable().value = AssignmentStatus.FAILURE
                        }
                    }
                }
                else -> {
                    errorMessage = "رابطہ قائم نہ ہوسکا"
                    statusMutable().value = AssignmentStatus.FAILURE
                }
            }
        }
    }

    fun getVehicleList(): LiveData<List<VehicleInfo>> = vehicleListLiveData

    fun getStatus(): LiveData<AssignmentStatus> = statusLiveData

    /**
     * Returns the mutable holder itself, typed as LiveData.
     */
    fun getError(): LiveData<ANError> = getErrorMutable()
}
