/*
 * Shows the list of sorters on the sorter manager homepage and lets the user open the add or edit
 * screen. Loading is driven by the network monitor: each time it reports online, the fragment
 * shows a spinner and asks HomepageViewModel for sorters. The results or errors arrive through
 * that view model's LiveData and fill either the list or a failure message. Tapping the add card
 * or a sorter item writes to the activity-scoped SorterManagerViewModel, and the activity turns
 * that screen change into a fragment swap. A floating button appears after scrolling far enough
 * and jumps back to the top.
 */
package com.braveria.zapp.sortermanager.homepage

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.CachedViewFragment
import com.braveria.zapp.network.sorter.model.Sorter
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.showcase.createViewHolder
import com.braveria.zapp.sortermanager.SorterManagerViewModel
import com.braveria.zapp.utils.KeyboardUtils
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut

class HomepageFragment : CachedViewFragment(R.layout.sorter_manager_fragment_homepage) {

    private lateinit var viewModel: HomepageViewModel
    private lateinit var parentViewModel: SorterManagerViewModel

    private lateinit var sorterListAdapter: ZappListAdapter

    private lateinit var failureTextView: TextView
    private lateinit var sortersListView: RecyclerView
    private lateinit var progressBar: View
    private lateinit var goToTopButton: FloatingActionButton

    private fun showError(error: ANError) {
        // A 403 error closes the whole host activity instead of showing a message.
        if (error.errorCode == 403) {
            requireActivity().finish()
            return
        } else {
            showFailureMessage(error.message!!)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressBar.visibility = View.VISIBLE
            failureTextView.visibility = View.GONE
            // Each online report from the network monitor triggers a fresh load.
            viewModel.loadSorters()
        } else if (!isLoading) {
            progressBar.visibility = View.GONE
            // When the connection drops, an already filled list stays visible; the failure text
            // appears only if nothing was loaded.
            if (sorterListAdapter.items.isEmpty()) {
                failureTextView.visibility = View.VISIBLE
            }
        }
    }

    private fun showSorters(sorters: List<ShowcaseItem>) {
        // An empty list is shown as the no-activity message rather than as an empty RecyclerView.
        if (sorters.isEmpty()) {
            val defaultMessage = getString(R.string.no_delivery_activity_happening)
            showFailureMessage(defaultMessage)
            return
        }
        progressBar.visibility = View.GONE
        sortersListView.visibility = View.VISIBLE
        sorterListAdapter.updateItems(sorters)
    }

    private fun setupRecyclerView() {
        // View holders are inflated with the fragment's own layout inflater.
        sorterListAdapter = ZappListAdapter(contentView.context) { viewType, _, viewGroup, context ->
            createViewHolder(viewType, layoutInflater, viewGroup, context) { item ->
                parentViewModel.sorter = item as Sorter
                parentViewModel.screenLiveData.value = SorterManagerViewModel.Screen.EDIT_SORTER
            }
        }
        sortersListView.itemAnimator = null
        sortersListView.layoutManager = SpeedyLayoutManager(context, RecyclerView.VERTICAL)
        sortersListView.adapter = sorterListAdapter

        sortersListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The top button fades in over 300 ms once the scroll offset reaches the threshold
                // from KeyboardUtils, and fades out again below it.
                if (sortersListView.computeVerticalScrollOffset() >= KeyboardUtils.getScrollThreshold(contentView.context)) {
                    // Show fab
                    goToTopButton.fadeIn(300)
                } else {
                    goToTopButton.fadeOut(300)
                }
            }
        })
    }

    private fun showFailureMessage(defaultMessage: String) {
        failureTextView.text = defaultMessage
        progressBar.visibility = View.GONE
        sortersListView.visibility = View.GONE
        failureTextView.visibility = View.VISIBLE
    }

    override fun setupViews() {
        val vmFactory = App.getInstance().createViewModelFactory(this)
        viewModel = ViewModelProvider(this, vmFactory).get(HomepageViewModel::class.java)
    }

    override fun initData() {
        // No factory is passed here, so this lookup depends on the activity having already created
        // SorterManagerViewModel with its factory.
        parentViewModel = ViewModelProvider(requireActivity()).get(SorterManagerViewModel::class.java)
        networkMonitor.observe(this) { isOnline ->
            setLoading(isOnline)
        }
    }

    override fun bindViews(view: View) {
        failureTextView = view.findViewById(R.id.failureTextView)
        sortersListView = view.findViewById(R.id.sortersListView)
        progressBar = view.findViewById(R.id.progressBar)
        view.findViewById<CardView>(R.id.addButton).setOnClickListener {
            parentViewModel.screenLiveData.value = SorterManagerViewModel.Screen.ADD_SORTER
        }
        goToTopButton = view.findViewById(R.id.goToTopButton)
        goToTopButton.setOnClickListener {
            sortersListView.scrollToPosition(0)
        }
        setupRecyclerView()
    }

    override fun bindListeners() {
        // Both observers are tied to this fragment's lifecycle and read the view model assigned in
        // setupViews, so setupViews must run before this method.
        viewModel.sortersLiveData.observe(this) { items ->
            showSorters(items)
        }
        viewModel.errorLiveData.observe(this) { error ->
            showError(error)
        }
    }

    companion object {
        fun newInstance() = HomepageFragment()
    }
}
