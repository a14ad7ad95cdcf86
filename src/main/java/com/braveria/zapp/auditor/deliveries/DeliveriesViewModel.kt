/*
 * Fetches the deliveries of one load report from AuditorRepository and publishes them through
 * state as a flat list of ShowcaseItem rows. getDeliveries posts Loading first, then either
 * Success with rows built by createItems or Error with a message, so observers always see Loading
 * before the outcome.
 */
package com.braveria.zapp.auditor.deliveries

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braveria.zapp.R
import com.braveria.zapp.api.Result
import com.braveria.zapp.auditor.data.AuditorRepository
import com.braveria.zapp.auditor.data.DeliveryList
import com.braveria.zapp.showcase.NoResultsItem
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.TitleWithIconItem
import com.braveria.zapp.utils.Resource
import kotlinx.coroutines.launch

class DeliveriesViewModel constructor(private val repository: AuditorRepository) : ViewModel() {

    private val results by lazy { MutableLiveData<Resource<List<ShowcaseItem>>>() }
    val state: LiveData<Resource<List<ShowcaseItem>>> = results

    /**
     * Rows keep a fixed order: the load report itself, a Deliveries title, then the delivery rows
     * or one placeholder, then an optional Repunches section. For example, 3 deliveries and no
     * repunches give 5 rows, while 0 deliveries and 2 repunches give 6.
     */
    private fun createItems(deliveryList: DeliveryList): List<ShowcaseItem> {
        val list = mutableListOf<ShowcaseItem>()
        list += deliveryList.loadReport
        list += TitleWithIconItem(title = "Deliveries", iconResId = R.drawable.ic_package)
        if (deliveryList.loadReport.deliveries.isNotEmpty()) {
            list += deliveryList.loadReport.deliveries
        } else {
            list += NoResultsItem(label = "-- Zero deliveries --")
        }

        if (deliveryList.loadReport.repunchedDeliveries.isNotEmpty()) {
            list += TitleWithIconItem(title = "Repunches", iconResId = R.drawable.ic_refresh_filled)
            list += deliveryList.loadReport.repunchedDeliveries
        }
        return list
    }

    fun getDeliveries(loadReportId: String) {
        viewModelScope.launch {
            results.value = Resource.Loading
            when (val result = repository.getDeliveries(loadReportId)) {
                is Result.Success -> {
                    val response = result.data
                    if (response.isSuccess) {
                        results.value = Resource.Success(createItems(response))
                    } else {
                        // A failed response without its own message falls back to the same fixed
                        // text used below for any result that is not Success.
                        results.value = Resource.Error(response.message ?: "رابطہ قائم نہ ہوسکا")
                    }
                }
                else -> results.value = Resource.Error("رابطہ قائم نہ ہوسکا")
            }
        }
    }
}
