/*
 * Holds the state of the deliverymen manager: the screen being shown, the form being edited, and
 * the result of submitting it. submit sets LOADING, then sends formData as a create or an update
 * depending on destination. The repository callbacks set successMessage or errorMessage before
 * moving status to SUCCESS or FAILURE, so observers can read the message as soon as status
 * changes.
 */
package com.braveria.zapp.dmmanager

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.BaseResponse
import com.braveria.zapp.model.response.deliveryman.Deliveryman

class DmManagerViewModel(
    handle: SavedStateHandle,
    application: Application,
    repository: ApiClient2
) : AppViewModel(handle, application, repository) {

    enum class UiState {
        IDLE, LOADING, SUCCESS, FAILURE
    }

    enum class Destination {
        HOME_SCREEN, ADD_DM, EDIT_DM
    }

    /**
     * Held by crudOperation. Nothing in this class sets it.
     */
    enum class CrudOperation {
        CREATE, READ, UPDATE, DELETE
    }

    private val destinationMutableLazy = lazy { MutableLiveData(Destination.HOME_SCREEN) }
    private val operationMutableLazy = lazy { MutableLiveData<CrudOperation>() }
    private val statusMutableLazy = lazy { MutableLiveData(UiState.IDLE) }
    var successMessage : String? = null
        private set
    var errorMessage : String? = null
        private set
    /**
     * The form contents that submit sends. They start as empty strings and false.
     */
    var formData = Deliveryman("", "", "","",false)

    /**
     * Exposed as MutableLiveData, so other classes can change the destination directly.
     */
    val destination: MutableLiveData<Destination> get() = destinationMutableLazy.value
    val crudOperation: MutableLiveData<CrudOperation> get() = operationMutableLazy.value
    val status: MutableLiveData<UiState> get() = statusMutableLazy.value

    private fun create(deliveryman : Deliveryman) {
        // Both callbacks end in onSuccess or onError, which set the message before the status.
        repository.addDeliveryMan(deliveryman, { onSuccess(it) }, { onError(it) })
    }
    private fun update(deliveryman : Deliveryman) {
        repository.editDeliveryMan(deliveryman, { onSuccess(it) }, { onError(it) })
    }
    private fun onError(error: ANError) {
        // Uses the exception message, or errorDetail when the message is null.
        errorMessage = error.message ?: error.errorDetail
        status.value = UiState.FAILURE
    }
    private fun onSuccess(response : BaseResponse) {
        when {
            response.isSuccess -> {
                successMessage = response.message
                status.value = UiState.SUCCESS
            }
            else -> {
                // A response flagged as unsuccessful is reported like a network error, with the
                // server's message, which may be null.
                errorMessage = response.message
                status.value = UiState.FAILURE
            }
        }
    }

    //ACTIONS
    fun submit() {
        status.value = UiState.LOADING
        // For HOME_SCREEN or an unset destination nothing is sent, and status stays at LOADING.
        when(destination.value) {
            Destination.ADD_DM -> create(formData)
            Destination.EDIT_DM -> update(formData)
            Destination.HOME_SCREEN, null -> {}
        }
    }
}
