/*
 * Fetches a purchase order's content from ReceivingApi and turns it into an ordered list of
 * showcase items, published as LiveData Resource states. loadPoContent emits Loading, then either
 * Success with the list from buildItems or Error with a message. buildItems also records whether
 * the order is received, which the fragment reads through isComplete() when opening SKU details.
 */
package com.braveria.zapp.receiving.pocontent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braveria.zapp.api.Result
import com.braveria.zapp.receiving.data.models.PoContentResponse
import com.braveria.zapp.receiving.data.models.ReceivingApi
import com.braveria.zapp.receiving.viewholders.CompleteReceivingItem
import com.braveria.zapp.receiving.viewholders.StartReceivingItem
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.TitleItem
import com.braveria.zapp.utils.Resource
import kotlinx.coroutines.launch

class PoContentViewModel(private val repository: ReceivingApi) : ViewModel() {

    /**
     * No initial value is set, so observers receive nothing until the first loadPoContent call.
     */
    private val mutableState: MutableLiveData<Resource<List<ShowcaseItem>>> by lazy {
        MutableLiveData()
    }

    val state: LiveData<Resource<List<ShowcaseItem>>> = mutableState

    /**
     * Written only in buildItems' SKU branch, so a response that is not started or has no SKUs
     * leaves the previous value in place, which starts as false.
     */
    private var isComplete = false

    fun isComplete(): Boolean {
        return isComplete
    }

    fun loadPoContent(poId: String) {
        viewModelScope.launch {
            // Loading is published before the request so the fragment shows its loading view while
            // the call is suspended.
            mutableState.value = Resource.Loading
            when (val result = repository.getPoContent(poId)) {
                is Result.Success -> {
                    // A call that succeeds at the transport level can still report failure through
                    // isSuccess, in which case the server's message is used, or the fixed fallback
                    // text when the message is null.
                    if (result.data.isSuccess) {
                        val value = buildItems(result.data)
                        mutableState.value = Resource.Success(value)
                    } else {
                        mutableState.value =
                            Resource.Error(result.data.message ?: "رابطہ قائم نہ ہوسکا")
                    }
                }

                else -> {
                    // Every non-Success result maps to the same fixed fallback message.
                    mutableState.value = Resource.Error("رابطہ قائم نہ ہوسکا")
                }
            }
        }
    }

    private fun buildItems(response: PoContentResponse): List<ShowcaseItem> {
        return buildList {
            // Purchase Order Item
            add(response.purchaseOrder)
            // Only the first matching branch runs, so a not-started order gets the start action
            // even if it has SKUs. A started order with an empty SKU list yields just the purchase
            // order item.
            when {
                // If purchase is not started
                response.isNotStarted -> {
                    // add action to start
                    add(StartReceivingItem)
                }
                // If purchase is started but skus has not been loaded
                response.skus.isEmpty() -> {
                    // do nothing
                    return@buildList
                }
                // add skus
                else -> {
                    isComplete = response.purchaseOrder.isReceived
                    // add action for complete receiving if is complete is false
                    if (response.purchaseOrder.canComplete && !isComplete) {
                        // The complete action appears only when the order allows completion and is
                        // not yet received.
                        add(CompleteReceivingItem)
                    }
                    // Splits the SKUs by expectedProcurementUnits, keeping the original order
                    // within each part: a SKU with 5 units goes to the ordered list and one with 0
                    // goes to the un-ordered list.
                    response.skus
                        // Separate the ordered SKUs and un-orders SKUs in 2 different list
                        .partition { it.expectedProcurementUnits > 0 }
                        // And add them to UI
                        .let {
                            // Inside apply, add resolves to the list builder, and this is the
                            // ordered list. This header is added even when that list is empty.
                            it.first.apply {
                                add(TitleItem("\uD83D\uDFE2 Ordered Skus"))
                                addAll(this)
                            }
                            // The un-ordered section, header included, is added only when at least
                            // one SKU has zero expected units.
                            it.second
                                .takeIf { it.isNotEmpty() }
                                ?.let {
                                    add(TitleItem("\uD83D\uDFE1 Un-Ordered Skus"))
                                    addAll(it)
                                }
                        }
                }
            }
        }
    }
}
