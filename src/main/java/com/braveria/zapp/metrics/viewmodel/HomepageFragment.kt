/*
 * Shows the metrics homepage as a list of showcase items loaded by its own view model, along with
 * a progress bar, a failure message and a go-to-top button. Network monitor emissions drive
 * setLoading, which starts a fetch on true. The view model's items and error LiveData then feed
 * showItems and handleError, which switch between the list, the spinner and the failure text.
 * Tapping a Fact row opens a dialog showing its HTML description.
 */
package com.braveria.zapp.metrics.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.api.homepage.Fact
import com.braveria.zapp.base.CachedViewFragment
import com.braveria.zapp.dialog.MessageDialogFragment
import com.braveria.zapp.metrics.MetricsViewModel
import com.braveria.zapp.metrics.viewmodel.MetricsViewModel as HomepageViewModel
import com.braveria.zapp.metrics.viewholder.ViewHolderFactory
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.utils.KeyboardUtils
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.StringUtils
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut

/** Fragment that shows the metrics homepage. */
class HomepageFragment : CachedViewFragment(R.layout.metrics_fragment_homepage) {
  /**
   * This is a screen-scoped view model from the app factory, kept apart from the activity's
   * MetricsViewModel by its import alias.
   */
  private lateinit var viewModel: HomepageViewModel
  private lateinit var metricsListView: RecyclerView
  private lateinit var progressBar: ProgressBar
  private lateinit var failureTextView: TextView
  private lateinit var goToTopButton: FloatingActionButton
  private lateinit var adapter: ZappListAdapter
  /**
   * Kept as a field so the dialog's positive listener can dismiss the dialog it belongs to.
   */
  private lateinit var dialogBox: MessageDialogFragment

  companion object {
    fun create(): HomepageFragment {
      return HomepageFragment()
    }
  }

  override fun bindViews(view: View) {
    metricsListView = view.findViewById(R.id.listView)
    progressBar = view.findViewById(R.id.progressBar)
    goToTopButton = view.findViewById(R.id.goToTopButton)
    failureTextView = view.findViewById(R.id.failureTextView)
    val context = view.context
    // The factory builds each row holder by view type and passes it a click handler, and only Fact
    // items react to clicks.
    adapter =
      ZappListAdapter(context) { viewType: Int, layoutInflator: LayoutInflater, viewGroup: ViewGroup, context: Context ->
        ViewHolderFactory.create(viewType, layoutInflater, viewGroup, context) {
          if (it is Fact) showFactDialog(it)
        }
      }
    metricsListView.adapter = adapter
    // With no item animator, updateItems redraws rows without change animations.
    metricsListView.itemAnimator = null
    metricsListView.layoutManager = SpeedyLayoutManager(context, RecyclerView.VERTICAL)
    metricsListView.addOnScrollListener(
      object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          super.onScrolled(recyclerView, dx, dy)
          // The button fades in once the list is scrolled past the threshold and fades out below
          // it, each over 300 ms. For example, with a 500 px threshold an offset of 600 shows it
          // and 400 hides it.
          if (metricsListView.computeVerticalScrollOffset() >= KeyboardUtils.getScrollThreshold(context)) {
            fadeIn(goToTopButton, 300)
          } else {
            fadeOut(goToTopButton, 300)
          }
        }
      })
    goToTopButton.setOnClickListener { metricsListView.smoothScrollToPosition(0) }
  }

  override fun setupViews() {
    val factory = App.getInstance().createViewModelFactory(this)
    viewModel = ViewModelProvider(this, factory).get(HomepageViewModel::class.java)
  }

  override fun initData() {
    val sharedViewModel =
      ViewModelProvider(requireActivity()).get(MetricsViewModel::class.java)
    // setLoading reads viewModel and adapter, so both must already be set before the first
    // emission arrives.
    getNetworkMonitor().observe(this) { setLoading(it) }
  }

  override fun bindListeners() {
    viewModel.items.observe(this) { showItems(it) }
    viewModel.error.observe(this) { handleError(it) }
  }

  private fun handleError(error: ANError) {
    // A 403 closes the whole metrics activity instead of showing a message.
    if (error.errorCode == 403) {
      requireActivity().finish()
      return
    }
    showFailure(error.message)
  }

  private fun showItems(items: List<ShowcaseItem>) {
    // An empty result counts as a failure, so the list is never shown empty.
    if (items.isEmpty()) {
      showFailure(getString(R.string.connection_failed))
      return
    }
    progressBar.visibility = View.GONE
    metricsListView.visibility = View.VISIBLE
    adapter.updateItems(items)
  }

  private fun setLoading(isLoading: Boolean) {
    if (isLoading) {
      progressBar.visibility = View.VISIBLE
      failureTextView.visibility = View.GONE
      // Every true emission starts a new fetch, not only the first one.
      viewModel.fetchItems()
    } else {
      progressBar.visibility = View.GONE
      // On false, the failure text appears only if nothing has been loaded yet, so an earlier list
      // stays visible.
      if (adapter.items.isEmpty()) failureTextView.visibility = View.VISIBLE
    }
  }

  private fun showFactDialog(fact: Fact) {
    val dialogBuilder = MessageDialogFragment.Builder()
    dialogBuilder.setHtmlMessage(fact.factDescriptionHtml)
    dialogBuilder.setPositiveText(getString(R.string.ok))
    dialogBuilder.setNegativeText(null)
    dialogBuilder.setPositiveListener { dialogBox.dismiss() }
    // Being cancelable, the dialog can also be closed without pressing OK.
    dialogBuilder.setCancelable(true)
    dialogBox = dialogBuilder.build()
    dialogBox.show(childFragmentManager, null)
  }

  private fun showFailure(failureText: String?) {
    failureTextView.text =
      if (StringUtils.isEmpty(failureText)) getString(R.string.failed_to_connect) else failureText
    progressBar.visibility = View.GONE
    metricsListView.visibility = View.GONE
    failureTextView.visibility = View.VISIBLE
  }
}
