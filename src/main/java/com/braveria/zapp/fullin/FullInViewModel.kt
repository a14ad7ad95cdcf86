/*
 * Shared state for the full-in flow: the current page and the selected delivery, excess stock,
 * load report and SKU. All of them live in SavedStateHandle so they can be restored when the
 * activity is recreated. setState writes both the LiveData and the handle, and the page
 * initializer reads the handle back. The non-null selections throw if read before they are set.
 */
package com.braveria.zapp.fullin

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.api.dto.Delivery
import com.braveria.zapp.api.dto.ExcessStockFullIn
import com.braveria.zapp.api.dto.LoadReport2
import com.braveria.zapp.api.dto.Sku2
import java.io.Serializable

class FullInViewModel(
    savedStateHandle: SavedStateHandle,
    application: Application,
    repository: ApiClient2,
) : AppViewModel(savedStateHandle, application, repository) {

    private val stateLiveDataLazy = lazy(StateLiveDataInitializer(savedStateHandle))

    /**
     * Reading mutableState here creates the lazy LiveData during construction, seeded from saved
     * state.
     */
    val state: LiveData<FullInPage> = mutableState

    private val mutableState: MutableLiveData<FullInPage>
        get() = stateLiveDataLazy.value

    /**
     * The !! throws NullPointerException if this is read before any value was stored.
     */
    var selectedDelivery: Delivery
        get() = savedStateHandle.get<Delivery>("selectedDelivery")!!
        set(value) = savedStateHandle.set("selectedDelivery", value)

    /**
     * The only nullable selection; it returns null until set.
     */
    var selectedExcessStock: ExcessStockFullIn?
        get() = savedStateHandle.get<ExcessStockFullIn>("selectedExcessStockFullIn")
        set(excessStock) = savedStateHandle.set("selectedExcessStockFullIn", excessStock)

    var selectedLoadReport: LoadReport2
        get() = savedStateHandle.get<LoadReport2>("selectedLoadReport")!!
        set(value) = savedStateHandle.set("selectedLoadReport", value)

    var selectedSku: Sku2
        get() = savedStateHandle.get<Sku2>("selectedSku")!!
        set(value) = savedStateHandle.set("selectedSku", value)

    /**
     * Saving under fullInState lets StateLiveDataInitializer restore this page after the view
     * model is rebuilt.
     */
    fun setState(state: FullInPage) {
        mutableState.value = state
        savedStateHandle.set("fullInState", state)
    }

    /**
     * Serializable so that setState can store it in SavedStateHandle.
     */
    enum class FullInPage : Serializable {

        LOAD_REPORTS,

        LOAD_REPORT_DELIVERIES,

        DELIVERY_SKUS
    }
}
