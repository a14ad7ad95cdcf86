/*
 * Holds which metrics page is shown, as LiveData that MetricsActivity observes. The starting page
 * is read from saved state under "metricsState" and falls back to HOMEPAGE when nothing was saved.
 */
package com.braveria.zapp.metrics

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import java.io.Serializable

class MetricsViewModel(
  savedStateHandle: SavedStateHandle,
  application: Application,
  repository: ApiClient2
) : AppViewModel(savedStateHandle, application, repository) {
  /** Pages that can be shown on the metrics activity. */
  enum class MetricsPage : Serializable {
    HOMEPAGE
  }

  private val _state: MutableLiveData<MetricsPage> by lazy {
    // This is exposed read-only through state, and nothing in this class writes a new value, so it
    // keeps the restored or default page.
    MutableLiveData(savedStateHandle.get("metricsState") ?: MetricsPage.HOMEPAGE)
  }
  val state: LiveData<MetricsPage> = _state
}
