/*
 * Loads the sorter's plan of load reports and exposes it as one flat list of showcase items, with
 * errors exposed separately. `loadPlan` sends a placeholder request. `postPlan` either turns an
 * unsuccessful response into an `ANError` or builds the list: plan header, title, then the reports
 * or a no-results row. Both stores are created lazily through factory objects and exposed as
 * read-only `LiveData`.
 */
package com.braveria.zapp.sorter.loadreports

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.Placeholder
import com.braveria.zapp.delivery.dto.LoadReportsResponse
import com.braveria.zapp.showcase.NoResultsItem
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.TitleItem
import com.braveria.zapp.utils.SingleLiveEvent
import java.util.ArrayList

class LoadReportsViewModel(
    savedStateHandle: SavedStateHandle, application: Application,
    repository: ApiClient2
) : AppViewModel(savedStateHandle, application, repository) {


    private val loadReportsStore by lazy(LoadReportsStoreFactory)
    private val errorStore by lazy(ErrorStoreFactory)

    /**
     * Reading the lazy store here creates it during construction, so both exposed properties share
     * one instance.
     */
    val loadReports2: LiveData<List<ShowcaseItem>> = loadReportsStore
    val errorLiveData: LiveData<ANError> = errorStore

    fun loadPlan() {
        // The request carries no parameters of its own; the repository sends results to `postPlan`
        // and failures to `postError`.
        repository.getSorterLoadReports(Placeholder(), ::postPlan, ::postError)
    }

    private fun postError(error: ANError) {
        errorStore.post(error)
    }

    private fun postPlan(response: LoadReportsResponse) {
        // An unsuccessful response becomes an `ANError` with the server message, which the
        // fragment treats like any other error.
        if (!response.isSuccess) {
            postError(ANError(response.message))
            return
        }
        val list = ArrayList<ShowcaseItem>()
        // The list always starts with the plan and the title, so on success it holds at least
        // three items.
        list.add(response.plan)
        list.add(TitleItem("Load Reports"))
        // Null and empty are treated alike here. The no-results row shows the response's own
        // message, so a successful response with zero reports gives plan, title, then that
        // message.
        if (response.plan.loadReports == null || response.plan.loadReports.isEmpty()) {
            list.add(NoResultsItem(response.message))
        } else {
            list.addAll(response.plan.loadReports)
        }
        loadReportsStore.post(list)
    }

    private object ErrorStoreFactory : Function0<SingleLiveEvent<ANError>> {
        override fun invoke(): SingleLiveEvent<ANError> {
            return SingleLiveEvent()
        }

    }


    private object LoadReportsStoreFactory : Function0<SingleLiveEvent<List<ShowcaseItem>>> {
        override fun invoke(): SingleLiveEvent<List<ShowcaseItem>> {
            return SingleLiveEvent()
        }
    }

}
