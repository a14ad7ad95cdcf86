/*
 * Shows the auditor's load reports in a list and switches between the loading, list and failure
 * views as LoadReportsViewModel's state changes. Network status drives fetching: each true status
 * from the monitor requests the reports again, and a false one fades out the loading view. Tapping
 * a load report row opens its deliveries, and a go-to-top button fades in once the list is
 * scrolled past a threshold.
 */
package com.braveria.zapp.auditor.loadreports

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.braveria.zapp.auditor.adapters.AuditorItemFactory
import com.braveria.zapp.auditor.data.LoadReport
import com.braveria.zapp.base.NavViewBindingFragment
import com.braveria.zapp.binding.LoadReportsBinding
import com.braveria.zapp.showcase.FooterState
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.utils.KeyboardUtils
import com.braveria.zapp.utils.Resource
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoadReportsFragment : NavViewBindingFragment<LoadReportsBinding>() {

    private val viewModel: LoadReportsViewModel by viewModel()
    /**
     * Assigned in onViewReady. The Success branch of renderState uses it, so a Success state
     * delivered before then would throw for an uninitialized lateinit.
     */
    private lateinit var adapter: ZappListAdapter

    /**
     * A true status starts a fresh fetch, which posts Loading first. A false status only fades out
     * the loading view and changes no other view.
     */
    private fun updateLoading(isLoading: Boolean) {
        if (isLoading) {
            viewModel.getLoadReports()
        } else {
            binding.loadingView.fadeOut(300)
        }
    }

    /**
     * Each state leaves exactly one of the loading, main and failure views visible. Only Success
     * replaces the adapter's items, so an Error keeps the previous rows in place.
     */
    private fun renderState(state: Resource<List<ShowcaseItem>>) = when (state) {
        is Resource.Loading -> {
            binding.apply {
                mainView.visibility = View.GONE
                failureView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
            }
        }
        is Resource.Success -> {
            adapter.setItems(state.data, FooterState.END_OF_RESULTS)
            binding.apply {
                loadingView.visibility = View.GONE
                failureView.visibility = View.GONE
                mainView.visibility = View.VISIBLE
            }
        }
        is Resource.Error -> {
            binding.apply {
                // For Error, data holds the message text posted by the view model.
                failureMessageTextView.text = state.data
                loadingView.visibility = View.GONE
                mainView.visibility = View.GONE
                failureView.visibility = View.VISIBLE
            }
        }
    }

    override fun onViewReady() {
        // Taps are ignored while offline. A fetch then comes from updateLoading once the monitor
        // reports true again.
        binding.reloadButton.setOnClickListener {
            if (isNetworkAvailable()) {
                viewModel.getLoadReports()
            }
        }

        adapter = ZappListAdapter(requireContext()) { viewType: Int, layoutInflator: LayoutInflater, viewGroup: ViewGroup, context: Context ->
            AuditorItemFactory.createLoadReportHolder(viewType, layoutInflator, viewGroup, context) {
                // Only LoadReport rows navigate, passing their id and title HTML to the
                // deliveries screen. Clicks on any other row type are ignored.
                if (it is LoadReport) {
                    findNavController().navigate(
                        LoadReportsFragmentDirections.actionLoadReportsToDeliveries(it.loadReportId, it.titleHtml)
                    )
                }
            }
        }

        binding.loadReportsListView.layoutManager = SpeedyLayoutManager(requireContext(), RecyclerView.VERTICAL)
        binding.loadReportsListView.adapter = adapter
        binding.loadReportsListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This runs on every scroll event, so the fade call repeats while the offset stays
                // on the same side of the threshold.
                val scrollOffset = binding.loadReportsListView.computeVerticalScrollOffset()
                when {
                    scrollOffset >= KeyboardUtils.getScrollThreshold(requireContext()) -> binding.goToTopButton.fadeIn(300)
                    else -> binding.goToTopButton.fadeOut(300)
                }
            }
        })

        binding.goToTopButton.setOnClickListener { binding.loadReportsListView.smoothScrollToPosition(0) }
    }

    override fun setupViews() {
        // Both observers use this fragment as their lifecycle owner, so updates are delivered only
        // while it is active.
        networkMonitor.observe(this) { networkStatus -> updateLoading(networkStatus) }
        viewModel.state.observe(this) { state -> renderState(state) }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): LoadReportsBinding {
        return LoadReportsBinding.inflate(inflater, parent, false)
    }
}
