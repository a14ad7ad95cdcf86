/*
 * Holds the load-report list for LoadReportsFragment. It fetches reports through ApiClient2, keeps
 * the unfiltered list in memory, and publishes either that list or a filtered copy through
 * reports; failures go to error. Only handleResult fills the stored list, always as a Plan, then a
 * "Vehicles" TitleItem, then the LoadReport2 entries, and filter reads it by those positions. The
 * last query is kept, so a reload shows results that are already filtered.
 */
package com.braveria.zapp.fullin.loadreports

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.api.dto.LoadReport2
import com.braveria.zapp.api.dto.LoadReportsResponse
import com.braveria.zapp.api.dto.Plan
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.showcase.NoResultsItem
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.TitleItem
import com.braveria.zapp.utils.SingleLiveEvent
import com.braveria.zapp.utils.toSpanned

class LoadReportsViewModel(
    savedStateHandle: SavedStateHandle,
    application: Application,
    repository: ApiClient2
) : AppViewModel(savedStateHandle, application, repository) {
    /**
     * Each value is the full list or a filtered one, always beginning with the plan and title
     * rows.
     */
    private val reportsLiveDataLazy by lazy { MutableLiveData<List<ShowcaseItem>>() }
    private val reportsListLazy by lazy { mutableListOf<ShowcaseItem>() }
    private val errorLiveDataLazy by lazy { SingleLiveEvent<ANError>() }
    /**
     * Null until filter runs with data present, and handleResult reapplies it after each reload.
     */
    private var query: String? = null

    val reports: LiveData<List<ShowcaseItem>> = reportsLiveDataLazy
    val error: LiveData<ANError> = errorLiveDataLazy

    fun loadReports() {
        repository.getFullInLoadReports({ response -> handleResult(response) },
            { anError -> postError(anError) })
    }

    fun filter(query: String) {
        // Before the first successful load there is nothing to filter, and the query is not
        // stored, so text typed during loading is not applied when the data arrives.
        if (reportsListLazy.isEmpty()) {
            return
        }
        this.query = query
        val queryTrimmed = query.trim()
        // A whitespace-only query such as "   " trims to empty and brings back the full list.
        if (queryTrimmed.isBlank() or queryTrimmed.isEmpty()) {
            reportsLiveDataLazy.value = reportsListLazy
            return
        }
        val plan = reportsListLazy[0] as Plan
        val vehiclesTitle = reportsListLazy[1] as TitleItem
        // Index 2 onward holds only LoadReport2 entries, because handleResult builds the list that
        // way.
        val items = reportsListLazy.subList(2, reportsListLazy.size).map { it as LoadReport2 }
        // Reports with no vehicle number drop out of any non-blank search. A match is a
        // case-insensitive substring of the vehicle number or of the delivery text with its HTML
        // turned into plain text; for example, " ab12 " matches vehicle "XAB123".
        val filteredItems = items
            .filter { loadReport ->
                loadReport.vehicleNumber != null
            }
            .filter { loadReport ->
                val deliveryBy = loadReport.deliveryByHtml.toSpanned().toString()
                val lowerQuery = queryTrimmed.lowercase()
                loadReport.vehicleNumber.orEmpty().lowercase().contains(lowerQuery)
                        ||
                        deliveryBy.lowercase().contains(lowerQuery)
            }
        // The cast holds because combineItems builds the list with mutableListOf.
        val finalItems = combineItems(plan, vehiclesTitle, filteredItems) as MutableList<ShowcaseItem>
        if (filteredItems.isEmpty()) {
            // Without this row the list would show only the plan and title, which the fragment
            // cannot tell apart from a result.
            finalItems.add(NoResultsItem("No vehicles found.\nPlease check for typos"))
        }
        reportsLiveDataLazy.value = finalItems
    }

    private fun combineItems(
        plan: Plan,
        vehiclesTitle: TitleItem,
        items: List<LoadReport2>
    ): List<ShowcaseItem> {
        val finalItems = mutableListOf<ShowcaseItem>()
        finalItems.add(plan)
        finalItems.add(vehiclesTitle)
        finalItems.addAll(items)
        return finalItems
    }

    private fun handleResult(response: LoadReportsResponse) {
        if (!response.isSuccess) {
            // An unsuccessful response is reported as an ANError made from the server message, so
            // the fragment shows that message.
            postError(ANError(response.message))
            return
        }
        val plan = response.plan
        val items = combineItems(plan, TitleItem("Vehicles"), plan.loadReports)
        reportsListLazy.clear()
        reportsListLazy.addAll(items)
        // Uses value rather than postValue, so this callback must run on the main thread.
        reportsLiveDataLazy.value = items
        query?.let {
            filter(it)
        }
    }

    private fun postError(e: ANError) {
        errorLiveDataLazy.postValue(e)
    }
}
