/*
 * Fetches a delivery's SKUs and turns a successful response into a flat list of ShowcaseItem rows
 * for display. Server-side rejections and network errors both arrive on the error event as an
 * ANError. updateSku sends a pick toggle for one outlet-wise SKU and reports the outcome through a
 * callback instead of LiveData.
 */
package com.braveria.zapp.sorter.sku

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.DeliverySkusRequest
import com.braveria.zapp.delivery.dto.PickOutletWiseSkusReq
import com.braveria.zapp.delivery.dto.SkusResponse
import com.braveria.zapp.showcase.NoResultsItem
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.TitleItem
import com.braveria.zapp.utils.ResponseCallback
import com.braveria.zapp.utils.SingleLiveEvent

/**
 * Loads the stock of a delivery and updates the picked state of its outlet-wise SKUs.
 */
class DeliveryStockViewModel(
    savedStateHandle: SavedStateHandle,
    application: Application,
    repository: ApiClient2
) : AppViewModel(savedStateHandle, application, repository) {

    /**
     * Both sources are created lazily and exposed only through read-only LiveData.
     */
    private val stockSource by lazy { SingleLiveEvent<List<ShowcaseItem>>() }
    private val errorSource by lazy { SingleLiveEvent<ANError>() }
    val stockItems: LiveData<List<ShowcaseItem>> = stockSource
    val error: LiveData<ANError> = errorSource

    /**
     * Results come back through repository callbacks, and postStock and postError use postValue,
     * so those callbacks may run off the main thread.
     */
    fun loadStock(loadReportId: String, deliveryId: String) {
        repository.getSorterSkus(
            DeliverySkusRequest(
                loadReportId = loadReportId,
                deliveryId = deliveryId
            ),
            this::postStock,
            this::postError
        )
    }

    private fun postStock(response: SkusResponse) {
        // A response whose isSuccess is false is turned into an ANError carrying its message, so
        // observers of error also see server-side rejections.
        if (!response.isSuccess) {
            postError(ANError(response.message))
            return
        }

        // Rows go in this order: the delivery itself, an outlet title, the SKUs or a placeholder,
        // a vehicle title and a fixed placeholder; for example, 3 SKUs give 7 rows and none give
        // 5.
        val items = mutableListOf<ShowcaseItem>()

        items += response.delivery
        items += TitleItem("Outlet-wise Stock")
        // A null list and an empty list both produce the same placeholder row.
        if (response.delivery.outletWiseSkus == null || response.delivery.outletWiseSkus.isEmpty()) {
            items += NoResultsItem("-- Zero outlet-wise skus --")
        } else {
            items += response.delivery.outletWiseSkus
        }
        items += TitleItem("Vehicle-wise Stock")
        // The vehicle-wise section never lists stock and always shows this placeholder.
        items += NoResultsItem("-- Hidden --")

        stockSource.postValue(items)
    }

    private fun postError(e: ANError) = errorSource.postValue(e)

    fun updateSku(
        loadReportId: String,
        deliveryId: String,
        skuId: String,
        checked: Boolean,
        onResponse: ResponseCallback<String, Boolean, Boolean>
    ) {
        // The callback gets the skuId and the requested checked value back, so the caller can
        // match the row and roll it back if the update failed.
        repository.pickOutletWiseSku(
            PickOutletWiseSkusReq(
                planRouteId = loadReportId,
                deliveryId = deliveryId,
                skuId = skuId,
                isPicked = checked
            ),
            { response ->
                onResponse.onResult(
                    skuId,
                    response.isSuccess,
                    checked
                )
            },
            {
                // A network error is reported as an unsuccessful result with the same skuId and
                // checked value.
                onResponse.onResult(
                    skuId,
                    false,
                    checked
                )
            }
        )
    }
}
