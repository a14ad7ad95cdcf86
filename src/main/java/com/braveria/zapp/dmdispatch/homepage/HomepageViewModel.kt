/*
 * Loads a dispatch plan from the repository and turns it into one display list: the plan, a
 * "Vehicles" header, then its load reports. It publishes the fetch status through state and the
 * visible list through items. allItems keeps the unfiltered list. searchVehicles filters load
 * reports by vehicle number and publishes the result, and buildItems re-runs the last query after
 * each fetch so a refreshed list stays filtered.
 */
package com.braveria.zapp.dmdispatch.homepage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braveria.zapp.api.Result
import com.braveria.zapp.dmdispatch.data.models.DispatchApi
import com.braveria.zapp.dmdispatch.data.models.DispatchPlan
import com.braveria.zapp.dmdispatch.data.models.LoadReport
import com.braveria.zapp.dmdispatch.data.models.Plan
import com.braveria.zapp.showcase.NoResultsItem
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.TitleItem
import com.braveria.zapp.utils.Resource
import kotlinx.coroutines.launch
import java.util.Locale

class HomepageViewModel(
    val repository: DispatchApi
): ViewModel() {

    private val stateLiveData by lazy { MutableLiveData<Resource<List<ShowcaseItem>>>() }

    val state : LiveData<Resource<List<ShowcaseItem>>> = stateLiveData

    /**
     * Unfiltered list in the fixed order plan, header, load reports; searchVehicles reads it by
     * position, so that order must hold.
     */
    private val allItems by lazy { arrayListOf<ShowcaseItem>() }
    private val mutableItems by lazy { MutableLiveData<List<ShowcaseItem>>() }

    val items : LiveData<List<ShowcaseItem>> = mutableItems

    private var lastQuery : String? = null

    /**
     * Returns a new ArrayList, which lets searchVehicles cast the result to MutableList and append
     * a no-results row.
     */
    private fun combineItems(
        plan : Plan,
        header : TitleItem,
        loadReports : List<LoadReport>
    ) : List<ShowcaseItem> {
        return arrayListOf<ShowcaseItem>().apply {
            add(plan)
            add(header)
            addAll(loadReports)
        }
    }

    private fun buildItems(plan: DispatchPlan): List<ShowcaseItem> {
        val all = combineItems(
            plan = plan.plan,
            header = TitleItem("Vehicles"),
            loadReports = plan.plan.loadReports,
        )
        allItems.clear()
        allItems.addAll(all)
        mutableItems.value = all
        // Re-applies the last query to the new data; for example, after a search for "ab", a
        // refresh shows only the matches and not the full list.
        lastQuery?.let(::searchVehicles)
        return all
    }

    fun searchVehicles(query: String) {
        // Returns before lastQuery is stored, so a query typed before the first fetch is not
        // re-applied once data arrives.
        if(allItems.isEmpty()) return
        lastQuery = query
        val trimmedQuery = query.trim()
        // A blank query restores a copy of the full list; the blank string stays in lastQuery, so
        // later fetches also show everything.
        if(trimmedQuery.isBlank()){
            // reset
            mutableItems.value = allItems.toList()
        }else{
            val plan = allItems[0] as Plan
            val header = allItems[1] as TitleItem
            // These casts rely on the order that buildItems gives allItems.
            val allLoadReports = allItems.subList(2, allItems.size).map { it as LoadReport }
            // Matching is a case-insensitive substring test after trimming; for example, " ab "
            // matches "LAB123". Reports with a null vehicle number never match.
            val matchingLoadReports = allLoadReports.filter {
                it.vehicleNumber != null
            }.filter {
                it.vehicleNumber!!.lowercase(Locale.ENGLISH).contains(trimmedQuery.lowercase(Locale.ENGLISH))
            }
            val itemWithSearch = combineItems(
                plan = plan,
                header = header,
                loadReports = matchingLoadReports
            ) as MutableList<ShowcaseItem>
            // When nothing matches, the plan and header still show and a NoResultsItem is added
            // after them.
            if (matchingLoadReports.isEmpty()) {
                itemWithSearch.add(NoResultsItem("No vehicles found.\nPlease check for typos"))
            }
            mutableItems.value = itemWithSearch
        }
    }

    /**
     * Runs in viewModelScope, so it is cancelled when the ViewModel is cleared. It sets Loading
     * first, then Success with the built list or Error.
     */
    fun fetchDispatchPlans() {
        viewModelScope.launch {
            stateLiveData.value = Resource.Loading
            when(val loadReports = repository.getLoadReports()) {
                is Result.Success -> {
                    val plans = loadReports.data
                    // The call can succeed while the plan itself reports failure; then the plan's
                    // message is used, or a fixed fallback string if that message is null.
                    if(plans.isSuccess) {
                        val items = buildItems(plans)
                        stateLiveData.value = Resource.Success(items)
                    }
                    else {
                        stateLiveData.value = Resource.Error(plans.message ?: "رابطہ قائم نہ ہوسکا")
                    }
                }
                else -> {
                    stateLiveData.value = Resource.Error("رابطہ قائم نہ ہوسکا")
                }
            }
        }
    }
}
