/*
 * Loads the sorter list from the API and turns it into the display items for the homepage list. A
 * successful response becomes the response item itself, then a title row, then either every sorter
 * or a single no-results row. A failed response or a request error is published on errorLiveData
 * instead.
 */
package com.braveria.zapp.sortermanager.homepage

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.Placeholder
import com.braveria.zapp.network.sorter.model.SorterManager
import com.braveria.zapp.showcase.NoResultsItem
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.TitleItem

class HomepageViewModel(handle: SavedStateHandle, application: Application, repository: ApiClient2) :
    AppViewModel(handle, application, repository) {

    val sortersLiveData: MutableLiveData<List<ShowcaseItem>> by lazy(SortersLiveDataFactory)
    val errorLiveData: MutableLiveData<ANError> by lazy(ErrorLiveDataFactory)

    fun loadSorters() {
        repository.getSorters(Placeholder(), ::onSortersLoaded, ::onError)
    }

    fun onError(error: ANError) {
        errorLiveData.value = error
    }

    fun onSortersLoaded(response: SorterManager) {
        if (!response.isSuccess) {
            // A response marked unsuccessful is turned into an ANError carrying its status and
            // message, so the fragment handles it like a network error.
            onError(ANError(response.status, Throwable(response.message)))
            return
        }

        val items = mutableListOf<ShowcaseItem>()
        items.add(response)

        // Insert separator
        val title = "Whitelisted Sorters"
        items.add(TitleItem(title))

        // For example, two sorters give four items (the response, the title and both sorters),
        // while none gives three.
        if (response.sorters.isNullOrEmpty()) {
            items.add(NoResultsItem("-- No sorter available --"))
        } else {
            items.addAll(response.sorters)
        }

        sortersLiveData.value = items
    }

    private object SortersLiveDataFactory : () -> MutableLiveData<List<ShowcaseItem>> {
        override fun invoke() = MutableLiveData<List<ShowcaseItem>>()
    }

    private object ErrorLiveDataFactory : () -> MutableLiveData<ANError> {
        override fun invoke() = MutableLiveData<ANError>()
    }
}
