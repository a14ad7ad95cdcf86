/*
 * Holds the state of one merge request for the merge dialog. merge moves state to LOADING and
 * sends both outlet ids with the stored location through ApiClient2. The callbacks then set
 * SUCCESS or FAILURE, leaving message with the text the dialog shows on failure.
 */
package com.braveria.zapp.salesmap.merge

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.braveria.zapp.R
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.outlet.Location
import com.braveria.zapp.outlet.MergeOutletRequest
import com.braveria.zapp.salesmap.merge.MergeViewModel.MergeState.*

class MergeViewModel(
    savedStateHandle: SavedStateHandle,
    application: Application,
    repository: ApiClient2
) : AppViewModel(savedStateHandle, application, repository) {

    enum class MergeState { IDLE, LOADING, SUCCESS, FAILURE }

    // Must be assigned before merge is called, because reading an unassigned lateinit throws.
    lateinit var location: Location

    private val mutableState: MutableLiveData<MergeState> by lazy { MutableLiveData(IDLE) }

    val state: LiveData<MergeState> = mutableState

    var message: String
        private set

    private val defaultMessage = application.getString(R.string.check_internet_and_try_again)

    // Transport errors show this default text; a non-success server response shows its own.
    init {
        message = defaultMessage
    }

    fun merge(outletIdToKeep: String, outletIdToMerge: String) {
        // Assigned through value, which LiveData allows only on the main thread.
        mutableState.value = LOADING
        val request = MergeOutletRequest(outletIdToKeep, outletIdToMerge, location)
        repository.salesmapMergeRequest(
            request,
            { response ->
                if (response.status == "success") mutableState.value = SUCCESS
                else {
                    // Set before the state change, so the observer that reads message on FAILURE
                    // sees this response's text.
                    message = response.message
                    mutableState.value = FAILURE
                }
            },
            {
                // Transport errors are reported to Crashlytics and show the default message.
                FirebaseCrashlytics.getInstance().recordException(it)
                message = defaultMessage
                mutableState.value = FAILURE
            }
        )
    }

}
