/*
 * Loads the homepage entries from EmployeeRepository in viewModelScope and publishes them as
 * showcase items for the history list.
 */
package com.braveria.zapp.gate.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braveria.zapp.api.Result
import com.braveria.zapp.gate.employee.data.EmployeeRepository
import com.braveria.zapp.gate.employee.data.HomepageResponse
import com.braveria.zapp.showcase.NoResultsItem
import com.braveria.zapp.showcase.ShowcaseItem
import kotlinx.coroutines.launch

class HistoryViewModel(private val employeeRepository: EmployeeRepository) : ViewModel() {

    private val _items: MutableLiveData<List<ShowcaseItem>> by lazy { MutableLiveData() }
    val items: LiveData<List<ShowcaseItem>> = _items

    fun requestHomepage() {
        viewModelScope.launch {
            // Only Result.Success updates items; any other result posts nothing and keeps the
            // previous list.
            when (val result = employeeRepository.getHomepage()) {
                is Result.Success<HomepageResponse> -> {
                    val items: MutableList<ShowcaseItem> = mutableListOf()
                    val response = result.data
                    // An empty response becomes a single NoResultsItem with a fixed prompt, so the
                    // list has at least one row after every success.
                    if (response.items.isEmpty()) {
                        val item = NoResultsItem("کوئی اینٹری نہیں۔ اینٹری کرنے کے لیئے سکین کریں۔")
                        items += item
                    } else {
                        // Flags only the last entry in response order as mostRecent, changing the
                        // response object before it is added.
                        response.items.last().mostRecent = true
                        items.addAll(response.items)
                    }
                    _items.value = items
                }
                else -> {}
            }
        }
    }
}
