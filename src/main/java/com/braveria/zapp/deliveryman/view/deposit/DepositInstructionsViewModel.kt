/*
 * Loads deposit instructions for the fragment and exposes them as read-only LiveData. loadBanks
 * passes two callbacks to the repository. On success, the heading and bank list are pushed into
 * their private MutableLiveData. On failure, a fixed message is pushed instead.
 */
package com.braveria.zapp.deliveryman.view.deposit

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.delivery.DepositInstructionsResponse
import com.braveria.zapp.showcase.ShowcaseItem

class DepositInstructionsViewModel(handle: SavedStateHandle, application: Application, repository: ApiClient2) : AppViewModel(handle, application, repository) {

    private val banksSource by lazy { MutableLiveData<List<ShowcaseItem>>() }
    private val headingSource by lazy { MutableLiveData<String>() }
    private val failureSource by lazy { MutableLiveData<String>() }

    private val banks: LiveData<List<ShowcaseItem>> = banksSource
    private val headingText: LiveData<String> = headingSource
    private val failureText: LiveData<String> = failureSource

    fun getHeadingText(): LiveData<String> {
        return headingText
    }

    fun getFailureText(): LiveData<String> {
        return failureText
    }

    fun getBanks(): LiveData<List<ShowcaseItem>> {
        return banks
    }

    fun loadBanks() {
        // Each call makes a new request; nothing here deduplicates overlapping calls.
        repository.getDepositInstructions({ this.onDataLoaded(it) }, { this.onLoadFailed(it) })
    }

    private fun onDataLoaded(it: DepositInstructionsResponse) {
        // The heading is published before the banks, so observers see the heading update first.
        headingSource.setValue(it.headingText)
        banksSource.setValue(it.banks)
    }

    private fun onLoadFailed(it: ANError) {
        // The ANError is not inspected, so every failure shows the same message.
        failureSource.setValue("Failed to connect")
    }
}
