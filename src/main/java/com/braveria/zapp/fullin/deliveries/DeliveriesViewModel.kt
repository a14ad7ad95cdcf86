/*
 * Fetches one load report's deliveries through ApiClient2 and turns the response into the ordered
 * row list that the deliveries screen renders. fetchLoadReport hands a response to
 * processLoadReportResponse, which publishes the report first and then the built list. Network
 * failures and unsuccessful responses both go to the error stream. Each stream is a private
 * SingleLiveEvent, exposed only as read-only LiveData through a cast and a getter.
 */
package com.braveria.zapp.fullin.deliveries

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.R
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.model.LoadReportDeliveriesRequest
import com.braveria.zapp.api.dto.DeliveriesResponse
import com.braveria.zapp.api.dto.FullinVideoList
import com.braveria.zapp.api.dto.LoadReport2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.fullin.viewholder.AddExcessStockItem
import com.braveria.zapp.fullin.viewholder.AddStockVideoItem
import com.braveria.zapp.fullin.viewholder.MarkVehicleReturnItem
import com.braveria.zapp.fullin.viewholder.UndoVehicleReturnItem
import com.braveria.zapp.showcase.NoResultsItem
import com.braveria.zapp.showcase.Notice
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.TitleItem
import com.braveria.zapp.utils.SingleLiveEvent

class DeliveriesViewModel(
    savedStateHandle: SavedStateHandle,
    app: Application,
    repository: ApiClient2
) : AppViewModel(savedStateHandle, app, repository) {
    private val deliveriesSource by lazy { SingleLiveEvent<List<ShowcaseItem>>() }
    private val loadReportSource by lazy { SingleLiveEvent<LoadReport2>() }
    private val errorSource by lazy { SingleLiveEvent<ANError>() }
    /**
     * The upcasts hide the mutable sources, so observers can read but never post.
     */
    private val deliveries = deliveriesSource as LiveData<List<ShowcaseItem>>
    private val loadReport = loadReportSource as LiveData<LoadReport2>
    private val error = errorSource as LiveData<ANError>
    val deliveries2: LiveData<List<ShowcaseItem>> get() = deliveries
    val loadReport2: LiveData<LoadReport2> get() = loadReport
    val error2: LiveData<ANError> get() = error
    /**
     * Assigns value directly, so like any LiveData setValue it must run on the main thread.
     */
    private fun postError(reason: ANError) {
        errorSource.value = reason
    }

    @SuppressLint("ResourceType")
    private fun processLoadReportResponse(response: DeliveriesResponse) {
        // The report is published before the list, so the fragment's loadReport2 observer has
        // already updated the shared selection when the rows render, as long as its observers are
        // active.
        if (response.isSuccess) {
            // Deliveries fetched successfully
            loadReportSource.value = response.loadReport
            // The report is always the first row, so a successful list is never empty. Example: a
            // report not yet returned yields [report, MarkVehicleReturnItem]. A returned report
            // with undo allowed, no hand cart, two excess stocks and no deliveries yields 11 rows:
            // report, undo, title, add-excess, two stocks, title, add-video, video list, title and
            // the no-results row.
            val items = mutableListOf<ShowcaseItem>(response.loadReport)
            // Until the vehicle is returned, only the mark-return action is offered. The excess
            // stock, video and delivery sections appear only after the return.
            if (!response.loadReport.vehicleReturned) {
                items.add(MarkVehicleReturnItem)
            } else {
                if (response.loadReport.allowUndoReturnButton) {
                    items.add(UndoVehicleReturnItem)
                }
                if (response.loadReport.handCartIncluded) {
                    items.add(Notice(R.drawable.ic_hand_cart_blue, """<font color="#0A558C"><b>Hand cart</b> was included in this vehicle </font>"""))
                }
                items.add(TitleItem("Excess stock entries"))
                items.add(AddExcessStockItem)
                items.addAll(response.loadReport.excessStocks)

                items.add(TitleItem("Excess stock videos"))
                items.add(AddStockVideoItem)
                // All videos go into a single FullinVideoList row rather than one row each.
                items.add(FullinVideoList(videos = response.loadReport.excessStockVideos))

                items.add(TitleItem("Incomplete deliveries"))
                if (response.loadReport.deliveries.isEmpty()) {
                    items.add(NoResultsItem("-- Zero incomplete deliveries --"))
                } else {
                    items.addAll(response.loadReport.deliveries)
                }
            }
            deliveriesSource.value = items
        } else {
            // Wraps the server's message in an ANError so it travels the same error path as a
            // network failure.
            postError(ANError(response.message))
        }
    }

    fun fetchLoadReport(loadReportId: String) {
        // The success and failure callbacks map directly onto processLoadReportResponse and
        // postError, so every outcome ends in one of the three streams.
        repository.getFullInLoadReportDeliveries(
            LoadReportDeliveriesRequest(loadReportId),
            {
                processLoadReportResponse(it)
            },
            {
                postError(it)
            }
        )
    }
}
