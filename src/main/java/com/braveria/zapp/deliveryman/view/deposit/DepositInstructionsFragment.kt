/*
 * Shows deposit instructions as a heading and a scrollable list of bank items, with a failure text
 * in place of the list when loading fails. Views and the list adapter are bound first. The
 * ViewModel created in setupViews must exist before initData subscribes to it. Each true value
 * from networkMonitor starts a bank load and shows the progress bar. The ViewModel's heading, bank
 * and failure LiveData then drive which of the list or the failure text is visible. A floating
 * button appears after scrolling about one screen down and smooth-scrolls back to the first item.
 */
package com.braveria.zapp.deliveryman.view.deposit

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.CachedViewFragment
import com.braveria.zapp.showcase.FooterState
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.utils.KeyboardUtils
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut
import com.braveria.zapp.deliveryman.adapter.ShowcaseViewHolders

class DepositInstructionsFragment : CachedViewFragment(R.layout.delivery_man_fragment_deposit_instructions) {

    private lateinit var viewModel: DepositInstructionsViewModel

    private lateinit var mainView: View
    private lateinit var failureTextView: TextView
    private lateinit var headingTextView: TextView
    private lateinit var progressBar: View

    private lateinit var banksListView: RecyclerView
    private lateinit var goToTopButton: FloatingActionButton

    private lateinit var banksListAdapter: ZappListAdapter

    companion object Factory {
        fun create(): DepositInstructionsFragment {
            return DepositInstructionsFragment()
        }
    }

    override fun bindViews(v: View) {
        mainView = v.findViewById(R.id.mainView)
        progressBar = v.findViewById(R.id.progressBar)
        goToTopButton = v.findViewById(R.id.goToTopButton)
        failureTextView = v.findViewById(R.id.failureTextView)
        headingTextView = v.findViewById(R.id.headingTextView)
        banksListView = v.findViewById(R.id.banksListView)

        // View holder creation is delegated to ShowcaseViewHolders with an empty trailing lambda,
        // so no per-item action is wired here.
        banksListAdapter = ZappListAdapter(v.context) { viewType, layoutInflator, viewGroup, context ->
            ShowcaseViewHolders.createViewHolder(viewType, layoutInflator, viewGroup, context) { }
        }
        banksListView.adapter = banksListAdapter
        banksListView.layoutManager = SpeedyLayoutManager(context, 1)
        // Show the go-to-top button once the list is scrolled far enough down
        banksListView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The threshold is one screen height. On a 2000-pixel-tall screen, an offset of
                // 2000 or more fades the button in, and anything less fades it out. This check
                // runs on every scroll event.
                if (banksListView.computeVerticalScrollOffset() >= KeyboardUtils.getScreenHeight(v.context)) {
                    goToTopButton.fadeIn(300)
                } else {
                    goToTopButton.fadeOut(300)
                }
            }
        })
        goToTopButton.setOnClickListener { this.scrollToTop(it) }
    }

    override fun setupViews() {
        val factory = App.getInstance().createViewModelFactory(this)
        // Getting the ViewModel through ViewModelProvider scopes it to this fragment. The same
        // instance is returned across configuration changes.
        viewModel = ViewModelProvider(this, factory).get(DepositInstructionsViewModel::class.java)
    }

    override fun initData() {
        // Observers are bound to the fragment's lifecycle, so updates are delivered only while it
        // is started.
        networkMonitor.observe(this) { this.setLoading(it) }
        viewModel.getHeadingText().observe(this) { this.setHeading(it) }
        viewModel.getBanks().observe(this) { this.showBanks(it) }
        viewModel.getFailureText().observe(this) { this.showFailure(it) }
    }

    override fun bindListeners() {
    }

    private fun scrollToTop(view: View) {
        banksListView.smoothScrollToPosition(0)
    }

    private fun setLoading(isLoading: Boolean) {
        // Every true emission calls loadBanks again, so repeated true values issue repeated
        // requests. The progress bar is hidden on false or when showBanks or showFailure runs.
        if (isLoading) {
            viewModel.loadBanks()
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }

    private fun setHeading(it: String) {
        headingTextView.text = it
    }

    private fun showBanks(banks: List<ShowcaseItem>) {
        // The footer is marked as end of results because the whole bank list arrives from a single
        // response.
        banksListAdapter.setItems(banks, FooterState.END_OF_RESULTS)
        progressBar.visibility = View.GONE
        failureTextView.visibility = View.GONE
        mainView.visibility = View.VISIBLE
    }

    private fun showFailure(it: String) {
        // This is the mirror of showBanks: the list is hidden and only the failure text stays
        // visible.
        mainView.visibility = View.GONE
        progressBar.visibility = View.GONE
        failureTextView.text = it
        failureTextView.visibility = View.VISIBLE
    }
}
