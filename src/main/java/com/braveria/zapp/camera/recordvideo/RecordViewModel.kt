/*
 * Holds the record screen's RecordingState as LiveData that starts at LOADING, exposing only a
 * read-only view. updateState writes through value, so it has to be called on the main thread.
 */
package com.braveria.zapp.camera.recordvideo

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel

class RecordViewModel(
    savedStateHandle: SavedStateHandle,
    application: Application,
    repository: ApiClient2,
) : AppViewModel(savedStateHandle, application, repository) {

    private val stateLiveData: MutableLiveData<RecordingState> by lazy {
        MutableLiveData<RecordingState>(RecordingState.LOADING)
    }

    val recordingState: LiveData<RecordingState>
        get() = stateLiveData

    fun updateState(recordingState: RecordingState) {
        stateLiveData.value = recordingState
    }
}
