/*
 * Hosts the metrics screens. It builds a MetricsViewModel through the app's factory and observes
 * its page state to swap the matching fragment into contentFrame. It also observes the network
 * monitor to show or hide an offline prompt. Pages change only through viewModel.state, and the
 * activity keeps no page state of its own.
 */
package com.braveria.zapp.metrics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.OrientationLockedActivity
import com.braveria.zapp.metrics.viewmodel.HomepageFragment
import com.braveria.zapp.utils.FragmentUtils

/**
 * Activity for viewing metrics. The screens shown in this activity will update given its {@link
 * MetricsViewModel}.
 */
class MetricsActivity : OrientationLockedActivity() {
  private lateinit var viewModel: MetricsViewModel

  companion object {
    fun launch(callingActivity: Activity) {
      val intent = Intent(callingActivity, MetricsActivity::class.java)
      callingActivity.startActivity(intent)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_metrics)
    initViewModel()
    observeViewModel()
  }

  override fun onBackPressed() {
    val contentFragment = supportFragmentManager.findFragmentById(R.id.contentFrame)
    // On the homepage the activity closes at once, and any other fragment falls back to the
    // default back handling.
    when (contentFragment) {
      is HomepageFragment -> finish()
      else -> super.onBackPressed()
    }
  }

  private fun initViewModel() {
    val factory = App.getInstance().createViewModelFactory(this)
    viewModel = ViewModelProvider(this, factory).get(MetricsViewModel::class.java)
  }

  private fun observeViewModel() {
    networkMonitor.observe(this) { onNetworkStateChanged(this, it) }
    // LiveData hands its current value to each new observer, so after a recreation the page is
    // shown again from the restored state.
    viewModel.state.observe(this) { this.showPage(it) }
  }

  private fun onNetworkStateChanged(fr: MetricsActivity, it: Boolean) {
    fr.setNetworkPromptVisible(it)
  }

  private fun showPage(page: MetricsViewModel.MetricsPage) {
    when (page) {
      // Each emission replaces the content with a new HomepageFragment tagged "MetricsHomepage".
      // onBackPressed recognises it by type in the same container.
      MetricsViewModel.MetricsPage.HOMEPAGE -> FragmentUtils.replaceFragment(this, HomepageFragment.create(), R.id.contentFrame, "MetricsHomepage")
    }
  }

  private fun setNetworkPromptVisible(connected: Boolean) {
    // Connected hides the prompt and disconnected shows it.
    findViewById<View>(R.id.networkPrompt).visibility = if (connected) View.GONE else View.VISIBLE
  }
}
