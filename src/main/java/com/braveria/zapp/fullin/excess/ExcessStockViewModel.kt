/*
 * Runs the create, update and delete requests for an excess-stock record and reports their
 * progress as a single LoadState stream. Each public action publishes LOADING, sends its request
 * through the repository with a success callback and an error callback, and the matching handler
 * fills message before it moves the state to SUCCESS or FAILURE. The state lives in a lazily
 * created MutableLiveData and is also copied into the SavedStateHandle under "infoState", so a
 * recreated instance starts from the last stored state rather than IDLE. Observers should read
 * message only after SUCCESS or FAILURE, because it stays unset until a handler has run.
 */
package com.braveria.zapp.fullin.excess

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.api.dto.AddExcessStockReq
import com.braveria.zapp.api.dto.DeleteExcessStockReq
import com.braveria.zapp.api.dto.UpdateExcessStockReq
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.BaseResponse

class ExcessStockViewModel(
    savedStateHandle: SavedStateHandle,
    application: Application,
    repository: ApiClient2
) : AppViewModel(
    savedStateHandle, application, repository
) {
    /**
     * The Lazy builds the LiveData from the saved state on first access, and the init block forces
     * that access straight away.
     */
    private val mutableState: Lazy<MutableLiveData<LoadState>>
    val state: LiveData<LoadState>
    /**
     * Outcome text for the latest request, written by every result and error handler just before
     * it changes state.
     */
    lateinit var message: String

    /**
     * LOADING is published before the request goes out, so the UI can switch to its loading view
     * while the request runs.
     */
    fun createExcessStock(planRouteId: String, comment: String) {
        val req = AddExcessStockReq(planRouteId, comment)
        updateState(LoadState.LOADING)

        repository.addExcessStock(req,
            { response: BaseResponse ->
                this.handleSaveResult(
                    response
                )
            },
            { anError: ANError ->
                this.handleSaveError(
                    anError
                )
            }
        )
    }

    fun deleteExcessStock(id: String) {
        val req = DeleteExcessStockReq(id)
        updateState(LoadState.LOADING)

        repository.deleteExcessStock(req,
            { response: BaseResponse ->
                this.handleDeleteResult(
                    response
                )
            },
            { anError: ANError ->
                this.handleDeleteError(
                    anError
                )
            }
        )
    }

    fun updateExcessStock(id: String, comment: String) {
        val req = UpdateExcessStockReq(id, comment)
        updateState(LoadState.LOADING)

        repository.updateExcessStock(req,
            { response: BaseResponse ->
                this.handleUpdateResult(
                    response
                )
            },
            { anError: ANError ->
                this.handleUpdateError(
                    anError
                )
            }
        )
    }

    private fun handleSaveResult(response: BaseResponse) {
        // Only an exact "success" status counts as success. Any other status, including null,
        // leads to FAILURE with the server's message, or "Failed to connect" when that message is
        // null.
        if ("success" == response.status) {
            message = response.message
            updateState(LoadState.SUCCESS)
        } else {
            message = if (response.message != null) response.message else "Failed to connect"
            updateState(LoadState.FAILURE)
        }
    }

    /**
     * Transport or parse errors carry no server text, so a fixed message is shown instead.
     */
    private fun handleSaveError(anError: ANError) {
        message = "Failed to connect"
        updateState(LoadState.FAILURE)
    }

    /**
     * Follows the same success and fallback rule as handleSaveResult.
     */
    private fun handleDeleteResult(response: BaseResponse) {
        if ("success" == response.status) {
            message = response.message
            updateState(LoadState.SUCCESS)
        } else {
            message = if (response.message != null) response.message else "Failed to connect"
            updateState(LoadState.FAILURE)
        }
    }

    private fun handleDeleteError(anError: ANError) {
        message = "Failed to connect"
        updateState(LoadState.FAILURE)
    }

    /**
     * Follows the same success and fallback rule as handleSaveResult.
     */
    private fun handleUpdateResult(response: BaseResponse) {
        if ("success" == response.status) {
            message = response.message
            updateState(LoadState.SUCCESS)
        } else {
            message = if (response.message != null) response.message else "Failed to connect"
            updateState(LoadState.FAILURE)
        }
    }

    private fun handleUpdateError(anError: ANError) {
        message = "Failed to connect"
        updateState(LoadState.FAILURE)
    }

    private fun getMutableState(): MutableLiveData<LoadState> {
        return mutableState.value
    }

    /**
     * setValue delivers the value synchronously and must be called on the main thread. The value
     * is also mirrored into savedStateHandle so that it survives process recreation.
     */
    fun updateState(newState: LoadState) {
        getMutableState().setValue(newState)
        savedStateHandle.set<LoadState>("infoState", newState)
    }

    enum class LoadState {
        IDLE, LOADING, SUCCESS, FAILURE
    }

    /**
     * Supplies the initial LiveData for the lazy property: the value stored under "infoState" if
     * there is one, otherwise IDLE. For example, a stored FAILURE makes a recreated screen render
     * the failure view again.
     */
    private class IdleStateFactory(private val savedStateHandle: SavedStateHandle) :
        Function0<MutableLiveData<LoadState>> {
        override fun invoke(): MutableLiveData<LoadState> {
            val loadState = savedStateHandle.get<LoadState>("infoState")
            return MutableLiveData<LoadState>(if (loadState == null) LoadState.IDLE else loadState)
        }
    }

    /**
     * mutableState has to be assigned before getMutableState is called, because that call reads
     * it.
     */
    init {
        mutableState = lazy(IdleStateFactory(savedStateHandle))
        state = getMutableState()
    }
}
