/*
 * Loads the receiving homepage through ReceivingApi and turns it into a flat list for
 * HomepageFragment. Each load posts Loading, then either Success with the built list or Error with
 * a message string. The list opens with a MetaData header, followed by up to three titled groups
 * of purchase orders.
 */
package com.braveria.zapp.receiving.homepage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braveria.zapp.api.Result
import com.braveria.zapp.receiving.data.models.MetaData
import com.braveria.zapp.receiving.data.models.ReceivingApi
import com.braveria.zapp.receiving.data.models.ReceivingsResponse
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.TitleItem
import com.braveria.zapp.utils.Resource
import kotlinx.coroutines.launch

class HomepageViewModel(
    private val repository: ReceivingApi
) : ViewModel() {

    /**
     * Kept private and mutable; the fragment only sees the read-only state.
     */
    private val stateHolder by lazy { MutableLiveData<Resource<Any?>>() }
    val state: LiveData<Resource<Any?>> = stateHolder

    fun loadReceivings() {
        // Each call starts its own coroutine. Overlapping calls each post Loading, and the one
        // that finishes last sets the final state.
        viewModelScope.launch {
            stateHolder.value = Resource.Loading

            when (val response = repository.getHomepage()) {
                is Result.Success -> {
                    val receivingsResponse = response.data
                    when {
                        receivingsResponse.isSuccess() -> {
                            val uiItemList = buildItems(receivingsResponse)
                            stateHolder.value = Resource.Success(uiItemList)
                        }
                        else -> {
                            // The server answered but flagged a failure. Its message is shown, or
                            // the fixed fallback text when it sent none.
                            stateHolder.value = Resource.Error(
                                data = receivingsResponse.getMessage() ?: "رابطہ قائم نہ ہوسکا"
                            )
                        }
                    }
                }
                else -> {
                    // Any non-success Result gets the same fallback text.
                    stateHolder.value = Resource.Error("رابطہ قائم نہ ہوسکا")
                }
            }
        }
    }

    private fun buildItems(response: ReceivingsResponse): List<ShowcaseItem> {
        val items = mutableListOf<ShowcaseItem>()
        items += MetaData(
            response.dateTextHtml,
            response.scheduledReceivingsTextHtml,
            response.lateReceivingsTextHtml,
            response.completeReceivingsTextHtml
        )

        if (response.purchaseOrders.isEmpty().not()) {
            // Each group is a separate filter over all orders. An order with several flags set
            // appears in each matching group, and one with none is left out.
            val scheduledReceivings = response.purchaseOrders.filter { it.isScheduled }
            val lateReceivings = response.purchaseOrders.filter { it.isLate }
            val completedReceiving = response.purchaseOrders.filter { it.isCompleted }

            // Example: two scheduled orders and one completed order give MetaData, the Scheduled
            // title, two orders, the Completed title and one order, six items in all.
            if (scheduledReceivings.isNotEmpty()) {
                items.add(TitleItem("🕒 Scheduled Receivings"))
                items += scheduledReceivings
            }
            if (lateReceivings.isNotEmpty()) {
                items.add(TitleItem("🔴 🕒 Late Receivings"))
                items += lateReceivings
            }
            if (completedReceiving.isNotEmpty()) {
                items.add(TitleItem("✅ Completed Receivings"))
                items += completedReceiving
            }
        }

        return items
    }
}
