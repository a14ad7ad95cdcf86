/*
 * Holds the sorter's current page and its selected load report, delivery and SKU in a
 * SavedStateHandle, so they outlive process recreation. The page is exposed as LiveData for the
 * activity to observe. The selection properties read straight from the handle and throw if read
 * before they are assigned.
 */
package com.braveria.zapp.sorter

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.delivery.dto.Delivery
import com.braveria.zapp.delivery.dto.LoadReport2
import com.braveria.zapp.delivery.dto.SkuItem
import com.braveria.zapp.utils.SingleLiveEvent
import java.io.Serializable

class SorterViewModel(savedStateHandle: SavedStateHandle, application: Application, repository: ApiClient2)
    : AppViewModel(savedStateHandle, application, repository) {

    /**
     * Serializable so the value can be stored under the sorterState key.
     */
    enum class SorterState : Serializable {
        LOAD_REPORTS, LOAD_REPORT_DELIVERIES, DELIVERY_SKUS
    }

    private val stateHolder by lazy {
        // On first access, restores the saved page, or starts at LOAD_REPORTS when none was saved.
        val state = savedStateHandle.get<SorterState>("sorterState") ?: SorterState.LOAD_REPORTS
        MutableLiveData(state)
    }
    val eventHolder: SingleLiveEvent<Void?> by lazy { SingleLiveEvent<Void?>() }
    val state: LiveData<SorterState> = stateHolder

    /**
     * The getter uses !!, so reading this before any assignment throws a NullPointerException; the
     * same holds for selectedDelivery and selectedSku.
     */
    var selectedLoadReport: LoadReport2
        get() = savedStateHandle["selectedLoadReport"]!!
        set(value) {
            savedStateHandle["selectedLoadReport"] = value
        }
    var selectedDelivery: Delivery
        get() = savedStateHandle["selectedDelivery"]!!
        set(value) {
            savedStateHandle["selectedDelivery"] = value
        }
    var selectedSku: SkuItem
        get() = savedStateHandle["selectedSku"]!!
        set(value) {
            savedStateHandle["selectedSku"] = value
        }

    /**
     * Writing to both keeps the live value and the saved copy in step: setState(DELIVERY_SKUS)
     * shows the SKU page now and again after recreation.
     */
    fun setState(state: SorterState) {
        stateHolder.value = state
        savedStateHandle["sorterState"] = state
    }
}
