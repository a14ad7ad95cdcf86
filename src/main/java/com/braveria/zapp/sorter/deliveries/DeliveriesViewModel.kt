/*
 * Builds the item list for one load report's deliveries screen and sends SKU pick updates to the
 * server. `loadLoadReport` asks the repository for the report, and `postLoadReport` either posts
 * an error or flattens the response into a single list of showcase items. The two stores are
 * created through `lazy` with factory objects, and they are exposed as read-only `LiveData`.
 * `updateSkuStatus` does not go through the stores; it reports its outcome straight to the
 * callback it is given.
 */
package com.braveria.zapp.sorter.deliveries

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.R
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.LoadReportDeliveriesRequest
import com.braveria.zapp.delivery.dto.DeliveriesResponse
import com.braveria.zapp.delivery.dto.PickVehicleWiseSkusReq
import com.braveria.zapp.showcase.NoResultsItem
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.TitleWithIconItem
import com.braveria.zapp.utils.ResponseCallback
import com.braveria.zapp.utils.SingleLiveEvent
import java.util.ArrayList

class DeliveriesViewModel(savedStateHandle: SavedStateHandle, application: Application, repository: ApiClient2) : AppViewModel(savedStateHandle, application, repository) {


    /**
     * Reading this in `reportList`'s initializer forces the lazy value during construction, so
     * both properties refer to the same store instance.
     */
    private val listStore by lazy(DeliveriesStoreFactory)
    private val errorStore by lazy(ErrorStoreFactory)

    val reportList: LiveData<List<ShowcaseItem>> = listStore
    val errorEvent: LiveData<ANError> = errorStore

    fun loadLoadReport(loadReportId: String) {
        // The request holds only the report id; success goes to `postLoadReport` and network
        // failure goes to `postError`.
        repository.getSorterDeliveries(LoadReportDeliveriesRequest(loadReportId), ::postLoadReport, ::postError)
    }

    /**
     * The callback always receives the SKU id and the status that was requested, so the caller can
     * tell which row to update or revert.
     */
    fun updateSkuStatus(
        loadReportId: String,
        skuId: String,
        status: Boolean,
        onResponse: ResponseCallback<String, Boolean, Boolean>
    ) {
        val req = PickVehicleWiseSkusReq(loadReportId, skuId, status)
        // The request reaches the server, but `it.isSuccess` can still be false, and that value is
        // passed through unchanged.
        repository.pickVehicleWiseSku(req, {
            onResponse.onResult(skuId, it.isSuccess, status)
        }, {
            // A network failure is reported as `false`, the same as a server-side refusal; the
            // error object itself is dropped.
            onResponse.onResult(skuId, false, status)
        })
    }

    private fun postError(e: ANError) {
        errorStore.post(e)
    }

    private fun postLoadReport(response: DeliveriesResponse) {
        // A response flagged unsuccessful is turned into an `ANError` carrying the server's
        // message, so observers handle it like a network error.
        if (!response.isSuccess) {
            postError(ANError(response.message))
            return
        }

        val list = ArrayList<ShowcaseItem>()
        // The report header is always the first item, ahead of both sections.
        list.add(response.loadReport)

        // deliveries
        list.add(TitleWithIconItem("Deliveries", R.drawable.ic_package))
        // Null means the section is hidden, while an empty list means there is nothing in it. This
        // check must come before `isNullOrEmpty`, or null would show the "zero" message instead.
        if (response.loadReport.nonRepunchDeliveries == null) {
            list.add(NoResultsItem("-- Hidden --"))

        } else if (response.loadReport.nonRepunchDeliveries.isNullOrEmpty()) {
            list.add(NoResultsItem("-- Zero deliveries --"))

        } else {
            list.addAll(response.loadReport.nonRepunchDeliveries)
        }

        // vehicle-wise stock
        list.add(TitleWithIconItem("Vehicle-wise Stock", R.drawable.ic_truck_green))
        // The same null-versus-empty rule applies here. For example, null deliveries plus two SKUs
        // gives header, title, Hidden, title, SKU, SKU.
        if (response.loadReport.nonRepunchVehicleWiseSkus == null) {
            list.add(NoResultsItem("-- Hidden --"))

        } else if (response.loadReport.nonRepunchVehicleWiseSkus.isNullOrEmpty()) {
            list.add(NoResultsItem("-- Zero vehicle-wise skus --"))

        } else {
            list.addAll(response.loadReport.nonRepunchVehicleWiseSkus)
        }

        listStore.post(list)
    }

    /**
     * Used as the `lazy` initializer, so the store is created when the property is first read.
     */
    private object DeliveriesStoreFactory : Function0<SingleLiveEvent<List<ShowcaseItem>>> {
        override fun invoke(): SingleLiveEvent<List<ShowcaseItem>> {
            return SingleLiveEvent()
        }

    }

    private object ErrorStoreFactory : Function0<SingleLiveEvent<ANError>> {
        override fun invoke(): SingleLiveEvent<ANError> {
            return SingleLiveEvent()
        }

    }


}
