/*
 * Shows the deliverymen list loaded by DmManagerHomepageViewModel and switches between a spinner,
 * a failure text and the list. Each networkMonitor emission goes to setLoading, and a true value
 * starts fetchDms. The results come back through itemsLiveData and errorLiveData, which
 * bindListeners observes. The add and edit actions do not navigate from here; they write formData
 * and destination on the activity-scoped DmManagerViewModel. setupViews must run before
 * networkMonitor emits true, because setLoading calls viewModel.fetchDms().
 */
package com.braveria.zapp.dmmanager.homepage

import android.content.Intent
import android.net.Uri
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
import com.braveria.zapp.dmmanager.DmManagerViewModel
import com.braveria.zapp.dmmanager.adapter.DeliverymanAdapter
import com.braveria.zapp.model.response.deliveryman.Deliveryman
import com.braveria.zapp.ui.list.DisplayItem
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut
import com.braveria.zapp.utils.KeyboardUtils

class DmManagerFragment : CachedViewFragment(R.layout.fragment_dm_manager_homepage) {

    /**
     * This is obtained from the activity in initData, so the values written to it here are shared
     * outside this fragment.
     */
    private lateinit var parentViewModel: DmManagerViewModel
    private lateinit var viewModel: DmManagerHomepageViewModel
    private lateinit var dmListAdapter: DeliverymanAdapter

    private lateinit var progressBar: View
    private lateinit var failureTextView: TextView

    private lateinit var goToTopButton: FloatingActionButton
    private lateinit var dmListView: RecyclerView

    private fun onEditItemClicked(item: DisplayItem) {
        // formData is set before destination so that whatever reacts to EDIT_DM already sees the
        // chosen deliveryman; the cast throws ClassCastException if the row's model is not a
        // Deliveryman.
        parentViewModel.formData = item.model as Deliveryman
        parentViewModel.destination.setValue(DmManagerViewModel.Destination.EDIT_DM)
    }

    private fun dialPhoneNumber(item: DisplayItem) {
        // A "0" is put before phoneNumber, so a phoneNumber of 123 gives the tel URI 0123;
        // ACTION_DIAL only fills in the dialer and does not place the call.
        val call = Intent(
            Intent.ACTION_DIAL,
            Uri.fromParts("tel", "0${(item.model as Deliveryman).phoneNumber}", null)
        )
        startActivity(call)
    }

    private fun onAddClicked(view: View) {
        parentViewModel.destination.setValue(DmManagerViewModel.Destination.ADD_DM)
    }

    private fun onGoToTopClicked(view: View) {
        dmListView.smoothScrollToPosition(0)
    }

    private fun showError(error: ANError) {
        // A 403 status calls finish() on the activity instead of showing the failure text. Any other error
        // hides both the list and the spinner.
        if (error.errorCode == 403) {
            requireActivity().finish()
        } else {
            failureTextView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            dmListView.visibility = View.GONE
        }
    }

    /**
     * When offline, the spinner is hidden and the failure text appears only if the adapter holds
     * no rows, so a list that is already loaded stays visible.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressBar.visibility = View.VISIBLE
            failureTextView.visibility = View.GONE
            // Every true emission starts a new fetch, so each time the network comes back the list
            // is reloaded.
            viewModel.fetchDms()
        } else if (!isLoading) {
            progressBar.visibility = View.GONE
            if (dmListAdapter.items.isEmpty()) {
                failureTextView.visibility = View.VISIBLE
            }
        }
    }

    private fun showItems(items: List<DisplayItem>) {
        dmListView.visibility = View.VISIBLE
        // hideProgress is passed as the callback argument of submitItems, so the spinner is
        // cleared by the adapter and not here.
        dmListAdapter.submitItems(items, ::hideProgress)
    }

    /**
     * The argument is ignored; it exists only so the reference fits the callback type that
     * submitItems expects.
     */
    private fun hideProgress(o: Any) {
        progressBar.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        dmListAdapter = DeliverymanAdapter(
            context = requireContext(),
            onEditClick = ::onEditItemClicked,
            onCallClick = ::dialPhoneNumber
        )

        dmListView.apply {
            // Without an item animator, changes to rows are not animated when the list is
            // submitted again.
            itemAnimator = null
            adapter = dmListAdapter
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(
                        recyclerView: RecyclerView,
                        dx: Int,
                        dy: Int
                    ) {
                        super.onScrolled(recyclerView, dx, dy)

                        // Show the go-to-top button once the list is scrolled past the threshold
                        if (dmListView.computeVerticalScrollOffset() >= KeyboardUtils.getScreenHeight(this@DmManagerFragment.contentView.context)) {
                            goToTopButton.fadeIn(duration = 300)
                        } else {
                            goToTopButton.fadeOut(duration = 300)
                        }
                    }
                }
            )
        }
    }

    override fun bindViews(view: View) {
        failureTextView = view.findViewById(R.id.failureTextView)

        dmListView = view.findViewById(R.id.dmsListView)
        dmListView.layoutManager = SpeedyLayoutManager(view.context, RecyclerView.VERTICAL)

        progressBar = view.findViewById(R.id.progressBar)

        view.findViewById<CardView>(R.id.addButton).setOnClickListener { onAddClicked(it) }

        // This must be assigned before setupRecyclerView below, because the scroll listener reads
        // goToTopButton.
        goToTopButton = view.findViewById<FloatingActionButton>(R.id.goToTopButton)
            .also { button -> button.setOnClickListener { onGoToTopClicked(it) } }

        setupRecyclerView()
    }

    override fun setupViews() {
        viewModel =
            ViewModelProvider(this, App.getInstance().createViewModelFactory(this)).get(
                DmManagerHomepageViewModel::class.java
            )
    }

    override fun initData() {
        // This is obtained from requireActivity() rather than this, so formData and destination are shared
        // beyond this fragment.
        parentViewModel =
            ViewModelProvider(requireActivity()).get(DmManagerViewModel::class.java)

        // The observer is tied to this fragment's lifecycle, so setLoading is only called while
        // the fragment is in an active state.
        networkMonitor.observe(this) { setLoading(it) }
    }

    override fun bindListeners() {
        viewModel.itemsLiveData.observe(this) { showItems(it) }
        viewModel.errorLiveData.observe(this) { showError(it) }
    }

    companion object {
        fun create() = DmManagerFragment()
    }
}
