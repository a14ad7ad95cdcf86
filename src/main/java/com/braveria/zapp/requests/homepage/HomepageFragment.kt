/*
 * Shows the requests screen and switches between a loading panel, the request list and a failure
 * panel as the view model's state changes. setupViews subscribes to the network monitor and to
 * RequestsViewModel.state. A true network value starts loadRequests, and each emitted Resource is
 * drawn by renderState, which fades one panel in and the other two out. onViewReady sets up the
 * list adapter (its rows come from ItemViewHolderFactory), the reload button and the go-to-top
 * button. The adapter is lateinit, so it must be assigned before renderState handles a Success.
 */
package com.braveria.zapp.requests.homepage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braveria.zapp.base.NavViewBindingFragment
import com.braveria.zapp.binding.RequestsHomepageBinding
import com.braveria.zapp.requests.items.ItemViewHolderFactory
import com.braveria.zapp.showcase.FooterState
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.utils.Resource
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut
import com.braveria.zapp.utils.KeyboardUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomepageFragment : NavViewBindingFragment<RequestsHomepageBinding>() {

    private val viewModel: RequestsViewModel by viewModel()

    private lateinit var adapter: ZappListAdapter

    override fun onViewReady() {
        // A click only reloads while isNetworkAvailable returns true; otherwise it does nothing
        // and the current panel stays as it is.
        binding.reloadButton.setOnClickListener {
            if (isNetworkAvailable()) viewModel.loadRequests()
        }
        // The adapter hands every view type to ItemViewHolderFactory, which builds the metadata,
        // request or shared showcase holders.
        adapter = ZappListAdapter(requireContext()) { viewType, layoutInflater, viewGroup, context ->
            ItemViewHolderFactory.create(viewType, layoutInflater, viewGroup, context, onItemClickListener = {

            })
        }

        binding.requestsListView.apply {
            layoutManager = SpeedyLayoutManager(requireContext(), LinearLayoutManager.VERTICAL)
            adapter = this@HomepageFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The button shows once the scrolled distance reaches one screen height and
                    // hides below it. With a 2000 px screen, an offset of 2000 shows it and 1999
                    // hides it. This check runs on every scroll event.
                    if (binding.requestsListView.computeVerticalScrollOffset() >= KeyboardUtils.getScreenHeight(requireContext())) {
                        fadeIn(binding.goToTopButton, 300)
                    } else {
                        fadeOut(binding.goToTopButton, 300)
                    }
                }
            })
        }
        binding.goToTopButton.setOnClickListener {
            binding.requestsListView.smoothScrollToPosition(0)
        }
    }

    /**
     * A true value from networkMonitor starts a fresh load. A false value only fades out the
     * loading panel and leaves the list or failure panel as it was.
     */
    override fun setupViews() {
        networkMonitor.observe(this) { setLoadingVisible(it) }
        viewModel.state.observe(this, ::renderState)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RequestsHomepageBinding = RequestsHomepageBinding.inflate(inflater, container, false)

    /**
     * Despite the name, visible == true does not show anything directly; the Loading state emitted
     * by loadRequests is what brings the loading panel in.
     */
    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            viewModel.loadRequests()
        } else {
            fadeOut(binding.loadingView, 300)
        }
    }

    private fun renderState(state: Resource<List<ShowcaseItem>>) {
        // Every branch fades exactly one of mainView, failureView and loadingView in and the other
        // two out, so only one panel ends up showing.
        when (state) {

            is Resource.Loading -> {
                fadeOut(binding.mainView, 300)
                fadeOut(binding.failureView, 300)
                fadeIn(binding.loadingView, 300)
            }

            is Resource.Success -> {
                val items = state.data
                // The whole list is replaced in one call, and the footer is always marked as end
                // of results because the screen loads a single page.
                adapter.setItems(items, FooterState.END_OF_RESULTS)
                fadeOut(binding.loadingView, 300)
                fadeOut(binding.failureView, 300)
                fadeIn(binding.mainView, 300)
            }

            is Resource.Error -> {
                // For Error, data holds the message text built by RequestsViewModel, either from
                // the server or the fixed fallback.
                binding.failureMessageTextView.text = state.data
                fadeOut(binding.loadingView, 300)
                fadeOut(binding.mainView, 300)
                fadeIn(binding.failureView, 300)
            }
        }
    }
}
