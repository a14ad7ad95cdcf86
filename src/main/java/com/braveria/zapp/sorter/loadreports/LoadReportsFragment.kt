/*
 * Shows the sorter's list of load reports and hands the chosen one to the activity-scoped
 * `SorterViewModel`. `networkMonitor` drives the loading state, and each true value triggers
 * `loadPlan`. The list and error results arrive back through the fragment's own
 * `LoadReportsViewModel`. Views are bound in `bindViews`, while both view models are obtained in
 * `setupViews` and `initData`. Tapping a report only stores it and changes the parent's state, so
 * the activity decides what is shown next.
 */
package com.braveria.zapp.sorter.loadreports

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.CachedViewFragment
import com.braveria.zapp.delivery.dto.LoadReport2
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.sorter.SorterViewModel
import com.braveria.zapp.sorter.holders.createLoadReportViewHolder
import com.braveria.zapp.utils.KeyboardUtils
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.StringUtils
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut

class LoadReportsFragment : CachedViewFragment(R.layout.sorter_fragment_load_reports) {

    companion object {
        fun create() = LoadReportsFragment()
    }

    /**
     * Set in `initData`; the click handler in `bindViews` reads it, so it must be set before any
     * item is tapped.
     */
    private lateinit var parentViewModel: SorterViewModel
    private lateinit var viewModel: LoadReportsViewModel

    private lateinit var loadReportsListView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var failureTextView: TextView
    private lateinit var goToTopButton: FloatingActionButton

    private lateinit var adapter: ZappListAdapter

    override fun bindViews(view: View) {
        loadReportsListView = view.findViewById(R.id.loadReportsListView)
        progressBar = view.findViewById(R.id.progressBar)
        goToTopButton = view.findViewById(R.id.goToTopButton)
        failureTextView = view.findViewById(R.id.failureTextView)

        //setup list
        val adapter = ZappListAdapter(view.context) { type, _, parent, context ->
            createLoadReportViewHolder(type, layoutInflater, parent, context) {
                // Only `LoadReport2` items react to taps; header, title and no-results rows are
                // ignored.
                if (it is LoadReport2) {
                    parentViewModel.selectedLoadReport = it
                    // Sets the selection before the state change so that whatever reacts to
                    // `LOAD_REPORT_DELIVERIES` can read it.
                    parentViewModel.setState(SorterViewModel.SorterState.LOAD_REPORT_DELIVERIES)
                }
            }
        }
        this.adapter = adapter

        loadReportsListView.adapter = adapter
        loadReportsListView.itemAnimator = null
        loadReportsListView.layoutManager = SpeedyLayoutManager(context, RecyclerView.VERTICAL)
        loadReportsListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // This is the total scrolled distance, not the delta, so the button's visibility
                // depends on position alone.
                val scrollY = loadReportsListView.computeVerticalScrollOffset()
                // The button appears once the list has scrolled at least one screen height. For
                // example, with a 1920 px screen, an offset of 2000 fades it in and an offset of
                // 1500 fades it out. This runs on every scroll event.
                if (scrollY >= KeyboardUtils.getScreenHeight(view.context)) {
                    fadeIn(goToTopButton, 300)
                } else {
                    fadeOut(goToTopButton, 300)
                }
            }
        })

        goToTopButton.setOnClickListener { loadReportsListView.smoothScrollToPosition(0) }

    }

    override fun setupViews() {
        val app = App.getInstance()
        viewModel =
            ViewModelProvider(this, app.createViewModelFactory(this)).get(LoadReportsViewModel::class.java)

    }

    override fun initData() {

        parentViewModel = ViewModelProvider(requireActivity()).get(SorterViewModel::class.java)

        // Each true value shows the spinner and reloads the plan, so regaining connectivity
        // refreshes the list.
        networkMonitor.observe(
            this
        ) { aBoolean ->
            showLoading(
                aBoolean!!
            )
        }
    }

    override fun bindListeners() {
        viewModel.loadReports2.observe(
            this
        ) { loadReports2 -> showLoadReports(loadReports2) }

        viewModel.errorLiveData.observe(
            this
        ) { e -> showError(e) }

    }

    private fun showError(e: ANError) {
        // forbidden: leave the screen
        if (e.errorCode == 403) {
            requireActivity().finish()
        } else {
            showFailure(e.message)
        }
    }

    private fun showLoadReports(loadReports2: List<ShowcaseItem>) {

        // An empty list is shown as the "no delivery activity" failure text and never reaches the
        // adapter.
        if (loadReports2.isEmpty()) {
            showFailure(getString(R.string.no_delivery_activity_happening))
            return
        }

        // Hides the spinner that `showLoading(true)` left visible while waiting for the response.
        progressBar.visibility = View.GONE
        loadReportsListView.visibility = View.VISIBLE

        adapter.setItems(loadReports2)

    }

    private fun showLoading(loading: Boolean) {
        if (loading) {
            progressBar.visibility = View.VISIBLE
            failureTextView.visibility = View.GONE
            viewModel.loadPlan()

        } else {
            progressBar.visibility = View.GONE
            // When going offline with items already shown, the list stays visible and no failure
            // text is shown.
            if (adapter.items.isEmpty()) {
                failureTextView.visibility = View.VISIBLE
            }
        }
    }

    private fun showFailure(message: String?) {
        // An empty message is replaced with the generic connection-failure string.
        failureTextView.text =
            if (StringUtils.isEmpty(message)) getString(R.string.failed_to_connect) else message
        progressBar.visibility = View.GONE
        loadReportsListView.visibility = View.GONE
        failureTextView.visibility = View.VISIBLE
    }

}
