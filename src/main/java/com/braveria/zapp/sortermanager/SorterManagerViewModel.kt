/*
 * Holds the navigation state and the sorter being added or edited for the sorter manager screens,
 * and sends that sorter to the API. screenLiveData selects the screen, sorter carries the form
 * data, and submit chooses an add or an edit request from the current screen. Results come back
 * through the repository callbacks, which store the server message and move statusLiveData from
 * LOADING to SUCCESS or FAILURE.
 */
package com.braveria.zapp.sortermanager

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.BaseResponse
import com.braveria.zapp.network.sorter.model.Sorter

class SorterManagerViewModel(handle: SavedStateHandle, application: Application, repository: ApiClient2)
    : AppViewModel(handle, application, repository) {

    /**
     * Each LiveData is built lazily by its factory object: screen starts at HOME_SCREEN, status at
     * IDLE, and the action LiveData starts with no value.
     */
    val screenLiveData: MutableLiveData<Screen> by lazy(ScreenLiveDataFactory)
    val actionLiveData: MutableLiveData<Action> by lazy(ActionLiveDataFactory)
    val statusLiveData: MutableLiveData<Status> by lazy(StatusLiveDataFactory)

    /**
     * Shared with the fragments: the homepage writes the tapped sorter here before it switches the
     * screen to EDIT_SORTER.
     */
    var sorter = Sorter("", "", "", "", false)

    private fun createSorter(sorter: Sorter) {
        repository.addSorter(sorter, this::handleResponse, this::handleError)
    }

    private fun updateSorter(sorter: Sorter) {
        repository.editSorter(sorter, this::handleResponse, this::handleError)
    }

    private fun handleError(error: ANError) {
        statusLiveData.value = Status.FAILURE
    }

    /**
     * The server's message is stored in successMessage or failureMessage before the status
     * changes, so status observers can read it.
     */
    private fun handleResponse(response: BaseResponse) {
        if (response.isSuccess) {
            successMessage = response.message
            statusLiveData.value = Status.SUCCESS
        } else {
            failureMessage = response.message
            statusLiveData.value = Status.FAILURE
        }
    }

    fun submit() {
        statusLiveData.value = Status.LOADING
        // On HOME_SCREEN, or when the screen has no value, no request is sent and the status stays
        // LOADING.
        when (screenLiveData.value) {
            Screen.EDIT_SORTER -> updateSorter(sorter)
            Screen.ADD_SORTER -> createSorter(sorter)
            else -> Unit
        }
    }

    var successMessage: String? = null
        private set

    var failureMessage: String? = null
        private set

    enum class Action {
        CREATE, READ, UPDATE, DELETE
    }

    enum class Screen {
        HOME_SCREEN, ADD_SORTER, EDIT_SORTER
    }

    enum class Status {
        IDLE, LOADING, SUCCESS, FAILURE
    }

    private object ScreenLiveDataFactory : () -> MutableLiveData<Screen> {
        override fun invoke() = MutableLiveData(Screen.HOME_SCREEN)
    }

    private object ActionLiveDataFactory : () -> MutableLiveData<Action> {
        override fun invoke() = MutableLiveData<Action>()
    }

    private object StatusLiveDataFactory : () -> MutableLiveData<Status> {
        override fun invoke() = MutableLiveData(Status.IDLE)
    }
}
