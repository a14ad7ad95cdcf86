/*
 * Shows the deliveries of one load report, whose id and title come from navigation arguments.
 * Network monitor events trigger a fetch through the view model, and its Resource state switches
 * which of the loading, main and failure views is visible. A scroll listener fades a go-to-top
 * button in or out depending on how far the list has scrolled.
 */
package com.braveria.zapp.auditor.deliveries

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.braveria.zapp.auditor.adapters.AuditorItemFactory
import com.braveria.zapp.base.NavViewBindingFragment
import com.braveria.zapp.binding.DeliveriesBinding
import com.braveria.zapp.showcase.FooterState
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.utils.KeyboardUtils
import com.braveria.zapp.utils.Resource
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut
import com.braveria.zapp.utils.toSpanned
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeliveriesFragment : NavViewBindingFragment<DeliveriesBinding>() {

    private val args by navArgs<DeliveriesFragmentArgs>()
    private val viewModel by viewModel<DeliveriesViewModel>()

    private lateinit var adapter: ZappListAdapter

    override fun createBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
    ): DeliveriesBinding = DeliveriesBinding.inflate(inflater, container, false)

    override fun onViewReady() {
        // The title arrives as HTML and is converted to plain text, which drops its styling.
        binding.titleTextView.text = args.loadReportTitle.toSpanned().toString()
        binding.reloadButton.setOnClickListener {
            // A reload is only requested when the network is available. Taps before that do nothing.
            if (isNetworkAvailable()) {
                viewModel.getDeliveries(args.loadReportId)
            }
        }
        // The click lambda is empty, so tapping a delivery or the meta card does nothing on this
        // screen.
        adapter = ZappListAdapter(requireContext()) { viewType, layoutInflater, parent, context ->
            AuditorItemFactory.createDeliveryHolder(viewType, layoutInflater, parent, context) {}
        }
        binding.deliveriesListView.layoutManager = SpeedyLayoutManager(requireContext(), RecyclerView.VERTICAL)
        binding.deliveriesListView.adapter = adapter
        binding.deliveriesListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The button fades in once the vertical offset reaches the threshold from
                // KeyboardUtils, and fades out whenever the offset is below it.
                if (binding.deliveriesListView.computeVerticalScrollOffset() >= KeyboardUtils.getScrollThreshold(requireContext())) {
                    fadeIn(binding.goToTopButton, 300)
                } else {
                    fadeOut(binding.goToTopButton, 300)
                }
            }
        })
        binding.goToTopButton.setOnClickListener {
            binding.deliveriesListView.scrollToPosition(0)
        }
    }

    override fun setupViews() {
        // Network changes drive loading. A true value fetches the deliveries again, and a false
        // value only hides the loading view.
        networkMonitor.observe(this, ::onRefreshed)
        viewModel.state.observe(this, ::renderState)
    }

    private fun onRefreshed(refresh: Boolean) {
        if (refresh) {
            viewModel.getDeliveries(args.loadReportId)
        } else {
            fadeOut(binding.loadingView, 300)
        }
    }

    /**
     * Each state sets all three container views, so exactly one of loading, main or failure is
     * visible afterwards.
     */
    private fun renderState(state: Resource<Any>) {
        when (state) {
            is Resource.Loading -> with(binding) {
                mainView.visibility = View.GONE
                failureView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
            }
            is Resource.Success<*> -> {
                // The unchecked cast requires the Success data to be a list of ShowcaseItem. The
                // footer is always END_OF_RESULTS because the whole list arrives in one response.
                adapter.setItems(state.data as List<ShowcaseItem>, FooterState.END_OF_RESULTS)
                with(binding) {
                    loadingView.visibility = View.GONE
                    failureView.visibility = View.GONE
                    mainView.visibility = View.VISIBLE
                }
            }
            is Resource.Error -> with(binding) {
                // The Error data must be a String message, or this cast throws.
                failureMessageTextView.text = state.data as String
                loadingView.visibility = View.GONE
                mainView.visibility = View.GONE
                failureView.visibility = View.VISIBLE
            }
        }
    }
}
