/*
 * Shows the contents of one purchase order, identified by the navigation args, by observing
 * PoContentViewModel's Resource state and switching between the loading, failure and main views.
 * onViewReady builds the list adapter. Item clicks open the confirmation screen for the start and
 * complete actions, or the SKU detail screen for a Sku. It also wires the go-to-top button to the
 * scroll position. setupViews subscribes to network status, the view model state and navigation
 * results. Each of these sources can call loadPoContent with the same poId, and so can the reload
 * button.
 */
package com.braveria.zapp.receiving.pocontent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.braveria.zapp.base.NavViewBindingFragment
import com.braveria.zapp.binding.ReceivingFragmentPoContentBinding
import com.braveria.zapp.receiving.data.models.Sku
import com.braveria.zapp.receiving.viewholders.CompleteReceivingItem
import com.braveria.zapp.receiving.viewholders.StartReceivingItem
import com.braveria.zapp.receiving.viewholders.createReceivingViewHolder
import com.braveria.zapp.showcase.FooterState
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.utils.KeyboardUtils
import com.braveria.zapp.utils.Resource
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut
import org.koin.androidx.viewmodel.ext.android.viewModel

class PoContentFragment : NavViewBindingFragment<ReceivingFragmentPoContentBinding>() {

    /**
     * poId keys every load and both navigation actions, while poCode is only displayed and
     * forwarded to the confirmation screen.
     */
    private val args: PoContentFragmentArgs by navArgs()

    private val viewModel: PoContentViewModel by viewModel()

    /**
     * Assigned in onViewReady. renderState's Success branch uses it, so onViewReady must have run
     * before a Success state is rendered, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ZappListAdapter

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ReceivingFragmentPoContentBinding {
        // attachToParent is false because the fragment hands the root view back to its container
        // instead of adding it here.
        return ReceivingFragmentPoContentBinding.inflate(inflater, container, false)
    }

    override fun onViewReady() {
        // The reload button refetches only when isNetworkAvailable() allows it.
        binding.reloadButton.setOnClickListener(::onSubmitClicked)
        binding.titleTextView.text = args.poCode
        adapter = ZappListAdapter(
            context = requireContext(),
            viewHolderMaker = { viewType, layoutInflator, viewGroup, context ->
                createReceivingViewHolder(viewType, layoutInflator, viewGroup, context) { item ->
                    when (item) {
                        is StartReceivingItem, is CompleteReceivingItem -> {
                            // Both action items go to the same confirmation destination, and the
                            // third argument tells them apart, so tapping CompleteReceivingItem
                            // passes "complete" and StartReceivingItem passes "start".
                            val action = ContentFragmentDirections.actionContentToConfirmation(
                                args.poId,
                                args.poCode,
                                if (item is StartReceivingItem) "start" else "complete"
                            )
                            findNavController().navigate(action)
                        }

                        is Sku -> {
                            // The completion flag is read from the view model at tap time, so it
                            // reflects whatever the last load that reached the SKU branch set.
                            val action = ContentFragmentDirections.actionContentToSkuDetail(
                                args.poId,
                                viewModel.isComplete(),
                                item
                            )
                            findNavController().navigate(action)
                        }
                    }
                }
            }
        )
        binding.poContentListView.layoutManager = SpeedyLayoutManager(requireContext(), RecyclerView.VERTICAL)
        binding.poContentListView.adapter = adapter
        binding.poContentListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Runs on every scroll event. While the pixel offset from the top is at or past
                // the threshold, the button fades in over 300 ms, and below it the button fades
                // out, so the fade calls repeat as the user scrolls.
                if (binding.poContentListView.computeVerticalScrollOffset() >= KeyboardUtils.getScrollThreshold(
                        requireContext()
                    )
                ) {
                    binding.goToTopButton.fadeIn(300)
                } else {
                    binding.goToTopButton.fadeOut(300)
                }
            }
        })
        binding.goToTopButton.setOnClickListener(::onScrollTopClicked)
    }

    override fun setupViews() {
        // A true value starts a load, while false only fades out the loading view without touching
        // the other views.
        networkMonitor.observe(this, ::setRefreshing)
        viewModel.state.observe(this, ::renderState)
        // A screen navigated to from here reports back through this result, and onSubmitResult
        // decides whether to reload.
        getNavigationResult()!!.observe(this, ::onSubmitResult)
    }

    private fun onSubmitClicked(view: View) {
        if (isNetworkAvailable()) {
            viewModel.loadPoContent(args.poId)
        }
    }

    /**
     * Only "success" triggers a reload, and any other string is ignored.
     */
    private fun onSubmitResult(result: String) {
        when (result) {
            "success" -> viewModel.loadPoContent(args.poId)
        }
    }

    private fun onScrollTopClicked(view: View) {
        // Position 0 is the purchase order item, which buildItems always puts first in a
        // successful list.
        binding.poContentListView.smoothScrollToPosition(0)
    }

    private fun setRefreshing(isRefresh: Boolean) {
        if (isRefresh) {
            viewModel.loadPoContent(args.poId)
        } else {
            binding.loadingView.fadeOut(300)
        }
    }

    /**
     * Each branch makes exactly one of the three containers visible and hides the other two.
     */
    private fun renderState(state: Resource<List<ShowcaseItem>>) {
        when (state) {
            is Resource.Loading -> {
                binding.mainView.visibility = View.GONE
                binding.failureView.visibility = View.GONE
                binding.loadingView.visibility = View.VISIBLE
            }

            is Resource.Success -> {
                // The whole list is replaced on every success and marked with an end-of-results
                // footer.
                adapter.setItems(state.data, FooterState.END_OF_RESULTS)
                binding.loadingView.visibility = View.GONE
                binding.failureView.visibility = View.GONE
                binding.mainView.visibility = View.VISIBLE
            }

            is Resource.Error -> {
                // The error payload is the message string produced by the view model, either the
                // server's message or its fixed fallback text.
                binding.failureMessageTextView.text = state.data as String
                binding.loadingView.visibility = View.GONE
                binding.mainView.visibility = View.GONE
                binding.failureView.visibility = View.VISIBLE
            }
        }
    }
}
