/*
 * Fetches the requests homepage from RequestsRepository and publishes it as Resource states for
 * HomepageFragment. loadRequests emits Loading, then either Success with a flat item list or Error
 * with a message. buildItems orders that list as a metadata header, then a pending section, then a
 * closed section.
 */
package com.braveria.zapp.requests.homepage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braveria.zapp.api.Result
import com.braveria.zapp.requests.di.data.MetaData
import com.braveria.zapp.requests.di.data.RequestsRepository
import com.braveria.zapp.requests.di.data.RequestsResponse
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.TitleItem
import com.braveria.zapp.utils.Resource
import kotlinx.coroutines.launch

class RequestsViewModel(private val repository: RequestsRepository) : ViewModel() {

    /**
     * Reading state at construction goes through mutableState and so evaluates the lazy at once.
     * state and mutableState therefore share one MutableLiveData instance.
     */
    private val mutableStateLazy = lazy {
        MutableLiveData<Resource<List<ShowcaseItem>>>()
    }

    private val mutableState get() = mutableStateLazy.value

    val state: LiveData<Resource<List<ShowcaseItem>>> = mutableState

    fun loadRequests() {
        // Each call launches its own coroutine, so repeated calls can overlap, and whichever
        // finishes last sets the final state.
        viewModelScope.launch {
            // Loading is posted before the suspending fetch, so the UI switches to the loading
            // panel while the request is in flight.
            mutableState.value = Resource.Loading
            val result = repository.fetchRequestsHomepage()
            when (result) {
                is Result.Success -> {
                    val response = result.data
                    // A transport-level success can still carry isSuccess == false. In that case
                    // the server message is shown, or the fixed fallback text when the message is
                    // null.
                    mutableState.value = if (response.isSuccess) {
                        Resource.Success(buildItems(response))
                    } else {
                        Resource.Error(response.message ?: "\u0631\u0627\u0628\u0637\u06c1 \u0642\u0627\u0626\u0645 \u0646\u06c1 \u06c1\u0648\u0633\u06a9\u0627")
                    }
                }

                else -> {
                    mutableState.value = Resource.Error("\u0631\u0627\u0628\u0637\u06c1 \u0642\u0627\u0626\u0645 \u0646\u06c1 \u06c1\u0648\u0633\u06a9\u0627")
                }

            }
        }
    }

    private fun buildItems(
        response: RequestsResponse
    ): List<ShowcaseItem> {
        val items = mutableListOf<ShowcaseItem>()
        // The metadata row is always first, even when there are no requests.
        items += MetaData(response.pendingRequestsTextHtml)
        if (response.requests.isNotEmpty()) {
            // Filtering keeps the server order within each group. For example, requests [A
            // pending, B closed, C pending] become [MetaData, "Pending requests", A, C, "Closed
            // requests", B]. A section and its title are left out when that group is empty.
            val pendingRequests = response.requests.filter { it.isPending }
            val closedRequests = response.requests.filter { it.isPending.not() }
            if (pendingRequests.isNotEmpty()) {
                items += TitleItem("Pending requests")
                items += pendingRequests
            }
            if (closedRequests.isNotEmpty()) {
                items += TitleItem("Closed requests")
                items += closedRequests
            }
        }
        return items
    }
}
