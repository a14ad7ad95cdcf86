/*
 * Shows the load reports of the full-in flow. Network changes start a load, LoadReportsViewModel
 * fetches and filters the reports, and the fragment shows the list, an error or an empty-state
 * message. Tapping a report stores it in the activity-scoped FullInViewModel and moves that view
 * model to the deliveries page. The search box sends every query change to the view model's
 * filter, and a floating button jumps back to the top. The views, adapter and viewModel must all
 * be set before networkMonitor first emits, because its observer uses them.
 */
package com.braveria.zapp.fullin.loadreports

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.api.dto.LoadReport2
import com.braveria.zapp.base.CachedViewFragment
import com.braveria.zapp.fullin.FullInViewModel
import com.braveria.zapp.fullin.viewholder.FullInHolderRegistry
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.utils.KeyboardUtils
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.StringUtils
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut

class LoadReportsFragment : CachedViewFragment(R.layout.full_in_fragment_load_reports) {
    /**
     * Shared with the host activity and other fragments of the flow, unlike viewModel, which is
     * scoped to this fragment.
     */
    private lateinit var activityViewModel: FullInViewModel
    private lateinit var viewModel: LoadReportsViewModel

    private lateinit var loadReportsListView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var failureTextView: TextView
    private lateinit var goToTopButton: FloatingActionButton
    private lateinit var adapter: ZappListAdapter
    private lateinit var searchView: SearchView

    companion object {
        fun newInstance(): LoadReportsFragment {
            return LoadReportsFragment()
        }
    }

    override fun initData() {
        activityViewModel = ViewModelProvider(requireActivity()).get(FullInViewModel::class.java)
        // Each true emission, including a reconnect, starts a fresh load.
        networkMonitor.observe(this) {
            if (it) {
                failureTextView.visibility = View.GONE
                loadReports()
            } else {
                progressBar.visibility = View.GONE
                if (adapter.items.isEmpty()) {
                    failureTextView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun bindViews(view: View) {
        loadReportsListView = view.findViewById(R.id.loadReportsListView)
        progressBar = view.findViewById(R.id.progressBar)
        goToTopButton = view.findViewById(R.id.goToTopButton)
        failureTextView = view.findViewById(R.id.failureTextView)
        searchView = view.findViewById(R.id.searchView)

        // The registry builds the row holders, and the click callback gets the bound item; only
        // LoadReport2 rows open deliveries, so taps on the plan, title or no-results rows do
        // nothing.
        adapter = ZappListAdapter(view.context) { viewType, inflater, parentView, ctx ->
            FullInHolderRegistry.createLoadReportHolder(viewType, inflater, parentView, ctx) {
                if (it is LoadReport2) {
                    openLoadReportDeliveries(it)
                }
            }
        }
        loadReportsListView.adapter = adapter
        // With no item animator, the rows swap straight away when a filter replaces the whole
        // list.
        loadReportsListView.itemAnimator = null
        loadReportsListView.layoutManager = SpeedyLayoutManager(context, RecyclerView.VERTICAL)

        loadReportsListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Runs on every scroll event: the button fades in once the offset reaches the
                // threshold from KeyboardUtils and fades out above it.
                if (loadReportsListView.computeVerticalScrollOffset() >= KeyboardUtils.getScrollThreshold(view.context)) {
                    goToTopButton.fadeIn(300)
                } else {
                    goToTopButton.fadeOut(300)
                }
            }
        })
        goToTopButton.setOnClickListener {
            loadReportsListView.scrollToPosition(0)
        }
        // Both callbacks filter, so the list updates as the user types. Returning false leaves the
        // SearchView's default submit handling in place.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                viewModel.filter(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.filter(newText)
                return false
            }
        })
    }

    private fun openLoadReportDeliveries(loadReport: LoadReport2) {
        // The report is stored before the page changes, so it is already set when the deliveries
        // page reacts to the new state.
        activityViewModel.selectedLoadReport = loadReport
        activityViewModel.setState(FullInViewModel.FullInPage.LOAD_REPORT_DELIVERIES)
    }

    private fun loadReports() {
        // The spinner stays up until showItems or showFailure hides it.
        progressBar.visibility = View.VISIBLE
        viewModel.loadReports()
    }

    override fun setupViews() {
        // The factory from App passes the SavedStateHandle, Application and ApiClient2 that
        // LoadReportsViewModel's constructor needs.
        viewModel = ViewModelProvider(
            this, App.getInstance().createViewModelFactory(this)
        ).get(LoadReportsViewModel::class.java)
    }

    override fun bindListeners() {
        // Fires for the first load and for every filter result, since both go through the same
        // LiveData.
        viewModel.reports.observe(this) {
            showItems(it)
        }
        viewModel.error.observe(this) {
            showError(it)
        }
    }

    private fun showError(e: ANError) {
        // A 403 closes the whole activity rather than showing a message in this list.
        if (e.errorCode == 403) {
            requireActivity().finish()
            return
        }
        showFailure(e.message)
    }

    private fun showItems(items: List<ShowcaseItem>) {
        // An empty response shows the "no delivery activity" message instead of an empty list. A
        // filter with no matches is not empty, because it still holds the plan and title rows.
        if (items.isEmpty()) {
            showFailure(getString(R.string.no_delivery_activity_happening))
            return
        }
        progressBar.visibility = View.GONE
        loadReportsListView.visibility = View.VISIBLE
        adapter.setItems(items)
    }

    private fun showFailure(message: String?) {
        // Falls back to the failed_to_connect text when StringUtils.isEmpty reports the message
        // empty, for example an error that has no message.
        failureTextView.text =
            if (StringUtils.isEmpty(message)) getString(R.string.failed_to_connect) else message
        progressBar.visibility = View.GONE
        loadReportsListView.visibility = View.GONE
        failureTextView.visibility = View.VISIBLE
    }
}
