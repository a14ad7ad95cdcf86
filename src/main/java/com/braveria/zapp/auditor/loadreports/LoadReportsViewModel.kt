/*
 * Fetches the auditor's load reports from AuditorRepository and publishes them through state as
 * ShowcaseItem rows. getLoadReports posts Loading first, then Success or Error, the same flow as
 * the deliveries screen.
 */
package com.braveria.zapp.auditor.loadreports

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braveria.zapp.api.Result
import com.braveria.zapp.auditor.data.AuditorRepository
import com.braveria.zapp.auditor.data.PlanList
import com.braveria.zapp.showcase.NoResultsItem
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.TitleItem
import com.braveria.zapp.utils.Resource
import kotlinx.coroutines.launch

class LoadReportsViewModel constructor(private val repository: AuditorRepository) : ViewModel() {

    private val results by lazy { MutableLiveData<Resource<List<ShowcaseItem>>>() }
    val state: LiveData<Resource<List<ShowcaseItem>>> = results

    /**
     * Rows are the summary, a title showing the summary's date text, then the load reports or a
     * single placeholder. Two load reports give 4 rows, and none gives 3.
     */
    private fun createItems(planList: PlanList): List<ShowcaseItem> {
        val list = mutableListOf<ShowcaseItem>()
        list += planList.summary
        list += TitleItem(title = planList.summary.dateTextHtml)
        if (planList.summary.loadReports.isEmpty()) {
            list += NoResultsItem(label = "No load to show")
        } else {
            list += planList.summary.loadReports
        }
        return list
    }

    fun getLoadReports() {
        viewModelScope.launch {
            results.value = Resource.Loading
            when (val result = repository.getLoadReports()) {
                is Result.Success -> {
                    val response = result.data
                    if (response.isSuccess) {
                        results.value = Resource.Success(createItems(response))
                    } else {
                        // A failed response without a message, and any result below that is not
                        // Success, both show the same fixed fallback text.
                        results.value = Resource.Error(response.message ?: "رابطہ قائم نہ ہوسکا")
                    }
                }
                else -> results.value = Resource.Error("رابطہ قائم نہ ہوسکا")
            }
        }
    }
}
