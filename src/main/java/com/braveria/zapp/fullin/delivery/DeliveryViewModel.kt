/*
 * Loads one delivery's SKU data, turns it into a flat list of showcase items for display, and
 * sends per-SKU full-in flag updates. loadDelivery asks the repository for the delivery;
 * postDelivery checks the response status, records whether a reset is allowed, and builds the list
 * in a fixed section order. Failed calls and unsuccessful responses go to the error stream instead
 * of the list. SKU updates never touch the list: each result goes straight to the caller's
 * callback, with the SKU id and flag echoed back.
 */
package com.braveria.zapp.fullin.delivery

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.BaseResponse
import com.braveria.zapp.model.DeliverySkusRequest
import com.braveria.zapp.api.dto.FullInSkuReq
import com.braveria.zapp.api.dto.FullinVideoList
import com.braveria.zapp.api.dto.SkusResponse
import com.braveria.zapp.fullin.viewholder.AddStockVideoItem
import com.braveria.zapp.showcase.NoResultsItem
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.TitleItem
import com.braveria.zapp.utils.ResponseCallback
import com.braveria.zapp.utils.SingleLiveEvent

class DeliveryViewModel(
    savedStateHandle: SavedStateHandle,
    application: Application,
    repository: ApiClient2
) : AppViewModel(savedStateHandle, application, repository) {

    /**
     * The public items and error fields below read these stores during construction, so the lazy
     * delegates create them at once, and every later post goes to the instances observers already
     * hold.
     */
    private val itemsStore by lazy { SingleLiveEvent<List<ShowcaseItem>>() }
    private val errorStore by lazy { SingleLiveEvent<ANError>() }

    /**
     * Updated only by a successful load, so it is false until then and keeps its last value after
     * a failed load.
     */
    private var resetAllowed: Boolean = false
    val items: LiveData<List<ShowcaseItem>> = itemsState()
    val error: LiveData<ANError> = errorState()
    val isResetAllowed: Boolean
        get() = resetAllowed

    fun submitSkuUpdate(
        loadReportId: String,
        deliveryId: String,
        skuId: String,
        flag: Boolean,
        onResponse: ResponseCallback<String, Boolean, Boolean>
    ) {
        // skuId and flag are captured here and handed back with the result, so the caller can tell
        // which row and which requested value a response belongs to.
        repository.fullInSku(
            FullInSkuReq(loadReportId, deliveryId, skuId, flag),
            { notifyResponse(onResponse, skuId, flag, it) },
            { notifyFailure(onResponse, skuId, flag, it) }
        )
    }

    fun loadDelivery(loadReportId: String, deliveryId: String) {
        repository.getFullInDeliverySkus(
            DeliverySkusRequest(loadReportId, deliveryId),
            { onDeliveryLoaded(it) },
            { onLoadError(it) }
        )
    }

    private fun onDeliveryLoaded(response: SkusResponse) {
        this.postDelivery(response)
    }

    private fun onLoadError(e: ANError) {
        this.postError(e)
    }

    private fun notifyResponse(
        onResponse: ResponseCallback<String, Boolean, Boolean>,
        skuId: String,
        flag: Boolean,
        response: BaseResponse
    ) {
        // A reply that arrives but reports failure gives false here, the same as a network error
        // in notifyFailure.
        onResponse.onResult(skuId, response.isSuccess, flag)
    }

    private fun notifyFailure(
        onResponse: ResponseCallback<String, Boolean, Boolean>,
        skuId: String,
        flag: Boolean,
        error: ANError
    ) {
        onResponse.onResult(skuId, false, flag)
    }

    private fun errorState(): SingleLiveEvent<ANError> {
        return errorStore
    }

    private fun itemsState(): SingleLiveEvent<List<ShowcaseItem>> {
        return itemsStore
    }

    private fun postError(e: ANError) {
        errorState().postValue(e)
    }

    private fun postDelivery(response: SkusResponse) {
        // An unsuccessful reply is wrapped in an ANError built from its message, so observers
        // handle it like a network failure; items is not posted and resetAllowed keeps its old
        // value.
        if (!response.isSuccess) {
            postError(ANError(response.message))
            return
        }

        resetAllowed = response.delivery.allowedToResetDelivery

        // Example: two outlet SKUs and a null vehicle list give 9 items: delivery, "Videos" title,
        // add-video item, video list, outlet title, the 2 SKUs, vehicle title, and one
        // NoResultsItem.
        val items = mutableListOf<ShowcaseItem>()
        items.add(response.delivery)
        items.add(TitleItem("Videos"))
        items.add(AddStockVideoItem)
        // All videos go into this single wrapping item rather than one item per video.
        items.add(FullinVideoList(videos = response.delivery.deliveryVideos))
        items.add(TitleItem("Outlet-wise Stock"))

        // Null and empty are treated alike, so each section title always has at least one row
        // under it.
        if (response.delivery.outletWiseSkus != null && response.delivery.outletWiseSkus!!.isNotEmpty()) {
            items.addAll(response.delivery.outletWiseSkus!!)
        } else {
            items.add(NoResultsItem("-- Zero outlet-wise skus --"))
        }

        items.add(TitleItem("Vehicle-wise Stock"))

        if (response.delivery.vehicleWiseSkus != null && response.delivery.vehicleWiseSkus!!.isNotEmpty()) {
            items.addAll(response.delivery.vehicleWiseSkus!!)
        } else {
            items.add(NoResultsItem("-- Zero vehicle-wise skus --"))
        }

        // postValue can be called from any thread, so this works whichever thread the repository
        // calls back on.
        itemsState().postValue(items)
    }
}
