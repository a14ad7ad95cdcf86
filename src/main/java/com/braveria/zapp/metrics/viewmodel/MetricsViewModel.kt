/*
 * Fetches the metrics homepage and publishes the result as one-shot events. fetchItems issues the
 * request. A successful response is flattened into title and fact items, while an unsuccessful
 * response or a failed request is posted as an ANError. The public LiveData are read-only views of
 * the private sources.
 */
package com.braveria.zapp.metrics.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.Placeholder
import com.braveria.zapp.api.homepage.MetricsHomepageResponse
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.SingleLiveEvent

/**
 * ViewModel for Metrics screen.
 */
class MetricsViewModel(
    savedStateHandle: SavedStateHandle,
    application: Application,
    repository: ApiClient2
) : AppViewModel(savedStateHandle, application, repository) {

    /**
     * Named initializer objects serve as the lazy factories, and each creates an empty
     * SingleLiveEvent on first access.
     */
    private object ItemsSourceInitializer : Function0<SingleLiveEvent<List<ShowcaseItem>>> {
        override fun invoke() = SingleLiveEvent<List<ShowcaseItem>>()
    }

    private object ErrorSourceInitializer : Function0<SingleLiveEvent<ANError>> {
        override fun invoke() = SingleLiveEvent<ANError>()
    }

    private val itemsSource by lazy(ItemsSourceInitializer)
    private val errorSource by lazy(ErrorSourceInitializer)

    val items: LiveData<List<ShowcaseItem>> = itemsSource
    val error: LiveData<ANError> = errorSource

    private fun postItems(response: MetricsHomepageResponse) {
        if (response.isSuccess) {
            val itemList: MutableList<ShowcaseItem> = ArrayList()

            // An entry flagged as neither type, or whose flagged payload is null, is dropped. For
            // example, a title, then a fact with a null fact, then a fact give two items.
            for (it in response.listItems) {
                if (it.isTypeTitle && it.title != null) {
                    itemList.add(it.title!!)
                } else if (it.isTypeFact && it.fact != null) {
                    itemList.add(it.fact!!)
                }
            }

            // postValue rather than setValue lets this work on whichever thread the repository
            // callback runs.
            itemsSource.postValue(itemList)
        } else {
            postError(ANError(response.message))
        }
    }

    private fun postError(error: ANError) {
        errorSource.postValue(error)
    }

    fun fetchItems() {
        repository.getMetricsHomepage(
            Placeholder(),
            { postItems(it) },
            { postError(it) }
        )
    }
}
