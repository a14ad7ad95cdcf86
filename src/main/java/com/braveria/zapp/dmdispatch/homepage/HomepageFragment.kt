/*
 * Shows the load reports as a list, lets the user search them, and opens the delivery man or
 * vehicle assignment dialog for a tapped report. Data comes from HomepageViewModel: items fills
 * the adapter, and state switches between the loading, failure and main views. A dispatch type
 * argument equal to secondLoadDmDispatch sets secondLoad, which blocks delivery man assignment for
 * reports without a vehicle and also picks the theme colour. The plans are fetched again when
 * networkMonitor emits true and when a navigation result of success comes back.
 */
package com.braveria.zapp.dmdispatch.homepage

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.braveria.zapp.R
import com.braveria.zapp.base.NavViewBindingFragment
import com.braveria.zapp.binding.DispatchHomepageBinding
import com.braveria.zapp.dmdispatch.data.models.LoadReport
import com.braveria.zapp.dmdispatch.viewholders.DispatchViewHolderFactory
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.FooterState
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.utils.KeyboardUtils
import com.braveria.zapp.utils.Resource
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomepageFragment :
    NavViewBindingFragment<DispatchHomepageBinding>() {

    /**
     * Set from the navigation arguments in onViewReady; applyTheme and the item handler read it.
     */
    private var secondLoad = false
    private val homeViewModel: HomepageViewModel by viewModel()
    private val args: HomepageFragmentArgs by navArgs()
    private lateinit var adapter: ZappListAdapter

    override fun onViewReady() {
        secondLoad = args.dmDispatchType == "secondLoadDmDispatch"
        // Tap handler for delivery man assignment; items that are not a LoadReport are ignored.
        val handler: (ShowcaseItem) -> Unit = { item ->
            if (item is LoadReport) {
                // In second load mode a report with no vehicle cannot get a delivery man, so a
                // titled error naming its pinkLabel is shown instead of the dialog.
                if (secondLoad && item.vehicleNotAssigned) {
                    showTitledError(
                        getString(R.string.cannot_assign_dm),
                        String.format(getString(R.string.cannot_assign_dm_message), item.pinkLabel)
                    )
                } else {
                    findNavController().navigate(
                        HomepageFragmentDirections.actionLoadReportsToDmAssignmentDialog(
                            item
                        )
                    )
                }
            }
        }
        // Tap handler for vehicle assignment, with no second load check.
        val handler2: (ShowcaseItem) -> Unit = { item ->
            if (item is LoadReport) {
                findNavController().navigate(
                    HomepageFragmentDirections.actionLoadReportsToVehicleAssignmentDialog(
                        item
                    )
                )
            }
        }
        // Both handlers go to the factory, which builds the holder for each view type.
        val viewHolder: (Int, LayoutInflater, ViewGroup, Context) -> BaseItemViewHolder<ShowcaseItem> =
            { viewType, inflater, parent, context ->
                DispatchViewHolderFactory.createViewHolder(
                    viewType,
                    inflater,
                    parent,
                    context,
                    handler,
                    handler2
                )
            }
        adapter = ZappListAdapter(requireContext(), viewHolder)
        binding.loadReportsListView.layoutManager =
            SpeedyLayoutManager(requireContext(), RecyclerView.VERTICAL)
        binding.loadReportsListView.adapter = adapter

        binding.loadReportsListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The top button fades in once the list has scrolled at least the threshold from
                // KeyboardUtils and fades out when back under it; this check runs on every scroll
                // event.
                if (binding.loadReportsListView.computeVerticalScrollOffset() >= KeyboardUtils.getScrollThreshold(requireContext()))
                    binding.goToTopButton.fadeIn(300)
                else
                    binding.goToTopButton.fadeOut(300)
            }
        })

        binding.goToTopButton.setOnClickListener { v ->
            binding.loadReportsListView.smoothScrollToPosition(0)
        }

        // Every keystroke and each submit run a search with the full query; returning false leaves
        // the SearchView's own handling in place.
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                homeViewModel.searchVehicles(query)
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                homeViewModel.searchVehicles(query)
                return false
            }
        })

    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DispatchHomepageBinding.inflate(inflater, container, false)

    override fun setupViews() {

        networkMonitor.observe(this) { state ->
            updateLoading(state)

        }
        // Only the result string success triggers a reload; the !! means a null result holder
        // throws.
        getNavigationResult()!!.observe(viewLifecycleOwner) { state ->
            when (state) {
                "success" -> homeViewModel.fetchDispatchPlans()
                else -> {}
            }

        }

        homeViewModel.state.observe(this) { state ->
            renderState(state)
        }

        // Each new list replaces the adapter's items and is always shown with the end of results
        // footer.
        homeViewModel.items.observe(this) { plans ->
            adapter.setItems(plans, FooterState.END_OF_RESULTS)
        }

        applyTheme()
    }

    /**
     * Second load mode uses its own dark primary colour for the search bar and the top button;
     * otherwise both use blue1.
     */
    private fun applyTheme() {
        val colorResId = if (secondLoad) R.color.dmDispatchSecondLoadPrimaryDark else R.color.blue1

        binding.searchView.setBackgroundColor(
            ContextCompat.getColor(requireContext(), colorResId)
        )

        binding.goToTopButton.backgroundTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), colorResId)
            )
    }

    /**
     * A true value both starts a fetch of the dispatch plans and shows the loading view; false
     * only hides it, and renderState may change the same view afterwards.
     */
    private fun updateLoading(isLoading: Boolean) {
        if (isLoading) {
            homeViewModel.fetchDispatchPlans()
            binding.loadingView.visibility = View.VISIBLE
        } else {
            binding.loadingView.visibility = View.GONE
        }
    }

    private fun renderState(state: Resource<*>) {
        if (state is Resource.Loading) {
            binding.failureView.visibility = View.GONE

            binding.loadingView.visibility = View.VISIBLE
        } else if (state is Resource.Success<*>) {
            binding.loadingView.visibility = View.GONE
            binding.failureView.visibility = View.GONE
            binding.mainView.visibility = View.VISIBLE
        } else if (state is Resource.Error) {
            // Error data is cast to String, so an Error whose data is not a String throws here.
            binding.failureMessageTextView.text = state.data as String
            binding.loadingView.visibility = View.GONE
            binding.mainView.visibility = View.GONE

            binding.failureView.visibility = View.VISIBLE
        }
    }
}
