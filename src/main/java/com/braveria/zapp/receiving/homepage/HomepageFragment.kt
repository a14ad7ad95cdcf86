/*
 * Shows the receiving homepage as a list of purchase orders grouped under headers, with separate
 * loading, failure and content panes. Network changes and the reload button ask HomepageViewModel
 * to load. Its state LiveData is rendered by showing one pane and, on success, replacing the
 * adapter's items. Tapping a purchase order opens its content screen with the order id and code. A
 * go-to-top button fades in once the list is scrolled past a threshold.
 */
package com.braveria.zapp.receiving.homepage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.braveria.zapp.base.NavViewBindingFragment
import com.braveria.zapp.binding.ReceivingFragmentHomepageBinding
import com.braveria.zapp.receiving.data.models.PurchaseOrder
import com.braveria.zapp.receiving.viewholders.createReceivingItemViewHolder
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

class HomepageFragment : NavViewBindingFragment<ReceivingFragmentHomepageBinding>() {

    private val viewModel: HomepageViewModel by viewModel()
    /**
     * Assigned in onViewReady. renderState reads it on Success, so a Success delivered before
     * onViewReady runs would throw for an uninitialized lateinit.
     */
    private lateinit var adapter: ZappListAdapter

    override fun onViewReady() {
        // Reload button — only retry when the network is available
        binding.reloadButton.setOnClickListener {
            // A tap while offline does nothing; loading starts again from updateLoading when the
            // monitor reports the network back.
            if (isNetworkAvailable()) {
                viewModel.loadReceivings()
            }
        }

        // RecyclerView setup
        val context = requireContext()
        val viewHolderMaker: (Int, LayoutInflater, ViewGroup, Context) -> BaseItemViewHolder<ShowcaseItem> =
            { viewType, inflater, parent, ctx -> createReceivingItemViewHolder(viewType, inflater, parent, ctx) { item ->
                if (item is PurchaseOrder) {
                    findNavController().navigate(
                        HomepageFragmentDirections.actionHomepageToContent(item.orderId, item.code)
                    )
                }
            } }

        adapter = ZappListAdapter(context, viewHolderMaker)
        binding.receivingsListView.layoutManager = SpeedyLayoutManager(requireContext(), RecyclerView.VERTICAL)
        binding.receivingsListView.adapter = adapter
        binding.receivingsListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Checked on every scroll event. With a threshold of 400, an offset of 450 shows
                // the button and scrolling back to 399 hides it.
                val threshold = KeyboardUtils.getScrollThreshold(requireContext())
                if (binding.receivingsListView.computeVerticalScrollOffset() >= threshold) {
                    binding.goToTopButton.fadeIn(300)
                } else {
                    binding.goToTopButton.fadeOut(300)
                }
            }
        })

        binding.goToTopButton.setOnClickListener {
            // Jumps straight to the first item without animating.
            binding.receivingsListView.scrollToPosition(0)
        }
    }

    override fun setupViews() {
        networkMonitor.observe(this) { updateLoading(it) }
        viewModel.state.observe(this) { renderState(it) }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ReceivingFragmentHomepageBinding {
        return ReceivingFragmentHomepageBinding.inflate(inflater, container, false)
    }

    private fun updateLoading(isNetworkAvailable: Boolean) {
        // Going offline only hides the spinner; the list or failure pane stays as it is.
        if (!isNetworkAvailable) {
            binding.loadingView.fadeOut(300)
            return
        }
        // Every report of an available network starts a fresh load, repeated reports included.
        viewModel.loadReceivings()
    }

    private fun renderState(state: Resource<Any?>?) {
        when (state) {
            is Resource.Loading -> {
                binding.loadingView.visibility = View.VISIBLE
                binding.mainView.visibility = View.GONE
                binding.failureView.visibility = View.GONE
            }

            is Resource.Success -> {
                // The cast holds because HomepageViewModel only posts a List<ShowcaseItem> as
                // Success data. The whole list comes in one response, so the footer goes straight
                // to end of results.
                @Suppress("UNCHECKED_CAST")
                adapter.setItems(
                    zappListItem = state.data as List<ShowcaseItem>,
                    paginationState = FooterState.END_OF_RESULTS
                )

                binding.loadingView.visibility = View.GONE
                binding.failureView.visibility = View.GONE
                binding.mainView.visibility = View.VISIBLE
            }

            is Resource.Error -> {
                // HomepageViewModel always supplies a String message as Error data.
                binding.failureMessageTextView.text = state.data as String
                binding.loadingView.visibility = View.GONE
                binding.mainView.visibility = View.GONE
                binding.failureView.visibility = View.VISIBLE
            }

            // A null state leaves every pane unchanged.
            null -> {}
        }
    }
}
