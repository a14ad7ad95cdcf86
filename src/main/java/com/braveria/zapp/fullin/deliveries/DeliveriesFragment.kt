/*
 * Shows one load report's full-in screen: the report itself, vehicle-return actions, excess stock
 * entries and videos, and incomplete deliveries. The report to show comes from the activity-scoped
 * FullInViewModel. This fragment asks its own DeliveriesViewModel to fetch it by loadReportId,
 * then renders the item list or ANError that comes back through three LiveData observers. Each
 * refreshed report is written back into FullInViewModel, so later fetches and dialogs use it.
 * Network availability drives refetching, and list taps are routed by item type to the SKU page,
 * the excess-stock and vehicle-return dialogs, or the camera.
 */
package com.braveria.zapp.fullin.deliveries

import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.CachedViewFragment
import com.braveria.zapp.base.DismissibleViewModel
import com.braveria.zapp.base.DismissibleViewModelFactory
import com.braveria.zapp.camera.CameraActivity
import com.braveria.zapp.dialog.MessageDialogFragment
import com.braveria.zapp.fullin.FullInViewModel
import com.braveria.zapp.fullin.excess.MarkExcessStockDialog
import com.braveria.zapp.fullin.viewholder.AddExcessStockItem
import com.braveria.zapp.fullin.viewholder.AddStockVideoItem
import com.braveria.zapp.fullin.viewholder.FullInHolderRegistry
import com.braveria.zapp.fullin.viewholder.MarkVehicleReturnItem
import com.braveria.zapp.fullin.viewholder.UndoVehicleReturnItem
import com.braveria.zapp.fullin.vehicle.VehicleConfirmDialog
import com.braveria.zapp.api.dto.Delivery
import com.braveria.zapp.api.dto.ExcessStockFullIn
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.StringUtils
import com.braveria.zapp.utils.addScrollToTopButton

class DeliveriesFragment : CachedViewFragment(R.layout.full_in_fragment_deliveries) {
    /**
     * Fragment-scoped view model that runs the fetch and publishes the list, the refreshed report
     * and errors.
     */
    private lateinit var viewModel: DeliveriesViewModel
    /**
     * Activity-scoped state shared with the other full-in pages: the selected load report,
     * delivery and excess stock, and the page state that setState switches.
     */
    private lateinit var activityViewModel: FullInViewModel

    private lateinit var closeButton: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var failureTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var deliveriesListView: RecyclerView
    private lateinit var goToTopButton: FloatingActionButton
    private lateinit var listAdapter: ZappListAdapter

    /**
     * Called on each network-availability change. Regaining connectivity hides the failure text
     * and refetches. Losing it only stops the spinner, and reveals the failure text when nothing
     * has been listed yet, so rows already on screen stay visible.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            failureTextView.visibility = View.GONE
            getSelectedLoadReportDeliveries()
        } else {
            progressBar.visibility = View.GONE
            if (listAdapter.items.isEmpty()) {
                failureTextView.visibility = View.VISIBLE
            }
        }
    }
    private fun openDeliverySkus(item: Delivery) {
        // The delivery is handed over through the shared FullInViewModel rather than as an
        // argument, and it is set before setState so it is already in place when the page changes.
        activityViewModel.selectedDelivery = item
        activityViewModel.setState(FullInViewModel.FullInPage.DELIVERY_SKUS)
    }
    /**
     * A null excessStockFullIn comes from the AddExcessStockItem row and stands for a new entry;
     * tapping an existing ExcessStockFullIn row passes that entry.
     */
    private fun showMarkExcessStockDialog(excessStockFullIn: ExcessStockFullIn?) {
        if (isNetworkAvailable()) {
            // The instance is created only so it sits in this fragment's ViewModelStore, and its
            // return value is dropped. It carries the entry and a callback that shows the spinner
            // and refetches.
            ViewModelProvider(this, DismissibleViewModelFactory(excessStockFullIn) {
                progressBar.visibility = View.VISIBLE
                getSelectedLoadReportDeliveries()
            }).get(DismissibleViewModel::class.java)
            activityViewModel.selectedExcessStock = excessStockFullIn
            MarkExcessStockDialog.create().showDialogFragment(childFragmentManager, "MarkExcessStockDialog")
        } else showError(getString(R.string.connect_to_internet))
    }
    /**
     * Serves both MarkVehicleReturnItem and UndoVehicleReturnItem. The DismissibleViewModel
     * carries the load report id and getSelectedLoadReportDeliveries as its callback, so the list
     * reloads through the usual fetch path.
     */
    private fun showVehicleReturnConfirmation() {
        if (isNetworkAvailable()) {
            ViewModelProvider(this, DismissibleViewModelFactory(
                activityViewModel.selectedLoadReport.id,
                ::getSelectedLoadReportDeliveries
            )).get(DismissibleViewModel::class.java)
            VehicleConfirmDialog.newInstance().showDialogFragment(childFragmentManager, "VehicleReturnConfirmationDialog")
        } else showError(getString(R.string.connect_to_internet))

    }
    /**
     * Deliveries with no attempts open the SKU page only after the user confirms. This dialog is
     * shown on the activity's fragment manager rather than the child manager.
     */
    private fun confirmDeliveryWithoutAttempts(item: Delivery) {
        MessageDialogFragment.Builder()
            .setTitle(getString(R.string.fullin_confirmation))
            .setMessage(getString(R.string.delivery_has_zero_attempts))
            .setPositiveText(getString(R.string.confirm))
            .setNegativeText(getString(R.string.cancel))
            .setPositiveListener {
                openDeliverySkus(item)
            }.build().show(requireActivity().supportFragmentManager, null)
    }

    /**
     * A null or empty reason falls back to the generic connection-failure text, and the list is
     * hidden so only the message remains.
     */
    private fun showFailure(reason: String?) {
        val msg = if (StringUtils.isEmpty(reason)) getString(R.string.failed_to_connect)
        else reason
        failureTextView.text = msg
        progressBar.visibility = View.GONE
        deliveriesListView.visibility = View.GONE
        failureTextView.visibility = View.VISIBLE
    }
    /**
     * Single place where loading starts: it shows the spinner, then fetches by the current
     * selectedLoadReport's loadReportId. The result arrives later through the observers in
     * bindListeners.
     */
    private fun getSelectedLoadReportDeliveries() {
        progressBar.visibility = View.VISIBLE
        viewModel.fetchLoadReport(activityViewModel.selectedLoadReport.loadReportId)
    }
    /**
     * An empty list is shown as the no-activity message through showFailure, not as an empty
     * RecyclerView.
     */
    private fun showDeliveries(items: List<ShowcaseItem>) {
        if (items.isEmpty()) {
            showFailure(getString(R.string.no_delivery_activity_happening))
        } else {
            progressBar.visibility = View.GONE
            deliveriesListView.visibility = View.VISIBLE
            listAdapter.updateItems(items)
        }
    }
    private fun showLoadError(anError: ANError) {
        // A 403 closes the whole activity instead of showing a message. Any other error shows its
        // message, or the generic text if it has none.
        if (anError.errorCode == 403) {
            requireActivity().finish()
        } else {
            showFailure(anError.message)
        }
    }
    private fun handleListItemClick(item: ShowcaseItem) {
        // This check runs before the type dispatch, so an unattempted Delivery never reaches
        // openDeliverySkus directly. For example, tapping a Delivery with attempted false shows
        // the confirmation; with attempted true it opens the SKU page at once.
        if (item is Delivery && !item.attempted) {
            confirmDeliveryWithoutAttempts(item)
            return
        }
        // Item types with no branch here, such as the load report row, titles, notices or the
        // video list, trigger no action on tap.
        when (item) {
            is Delivery -> {
                openDeliverySkus(item)
            }
            is ExcessStockFullIn -> {
                showMarkExcessStockDialog(item)
            }
            is AddExcessStockItem -> {
                showMarkExcessStockDialog(null)
            }
            is MarkVehicleReturnItem -> {
                showVehicleReturnConfirmation()
            }
            is UndoVehicleReturnItem -> {
                showVehicleReturnConfirmation()
            }
            is AddStockVideoItem -> {
                CameraActivity.startCamera(requireActivity(),
                    activityViewModel.selectedLoadReport.loadReportId, null)
            }
        }
    }

    override fun bindViews(view: View) {
        view.keepScreenOn = true
        val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        closeButton = view.findViewById(R.id.closeButton)
        titleTextView = view.findViewById(R.id.titleTextView)
        progressBar = view.findViewById(R.id.progressBar)
        failureTextView = view.findViewById(R.id.failureTextView)
        goToTopButton = view.findViewById(R.id.goToTopButton)
        deliveriesListView = view.findViewById<RecyclerView>(R.id.deliveriesListView).apply {
            layoutManager = SpeedyLayoutManager(view.context, RecyclerView.VERTICAL)
        }
        goToTopButton.setOnClickListener { deliveriesListView.scrollToPosition(0) }
        closeButton.setOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
        // Holders come from FullInHolderRegistry by view type, and each one is wired to
        // handleListItemClick, so every row tap goes through one dispatcher.
        listAdapter = ZappListAdapter(requireContext()) { viewType, layoutInflater, viewGroup, context ->
            FullInHolderRegistry.createHolder(viewType, layoutInflater, viewGroup, context) { handleListItemClick(it) }
        }
        deliveriesListView.adapter = listAdapter
        deliveriesListView.addScrollToTopButton(goToTopButton)
        // Turning off the item animator avoids change animations when updateItems replaces the
        // whole list on each refetch.
        deliveriesListView.itemAnimator = null

        goToTopButton.setOnClickListener { deliveriesListView.scrollToPosition(0) }
    }

    override fun setupViews() {
        viewModel = ViewModelProvider(this, App.getInstance().createViewModelFactory(this))
            .get(DeliveriesViewModel::class.java)
    }

    override fun initData() {
        // Apart from the dialog callbacks, this observer is the only place that starts a fetch, by
        // way of setLoadingState.
        networkMonitor.observe(this) { isAvailable ->
            setLoadingState(isAvailable)
        }
        activityViewModel = ViewModelProvider(requireActivity()).get(FullInViewModel::class.java)
        // The title is the vehicle number prefixed with '#', for example #12.
        titleTextView.text = "#${activityViewModel.selectedLoadReport.vehicleNumber}"
    }

    override fun bindListeners() {
        viewModel.deliveries2.observe(this) { items ->
            showDeliveries(items)
        }
        // Writes each refreshed report back to the shared view model, so the next fetch and the
        // vehicle-return dialog's id use current values.
        viewModel.loadReport2.observe(this) { report ->
            activityViewModel.selectedLoadReport = report
        }
        // Both network failures and unsuccessful responses arrive here as ANError.
        viewModel.error2.observe(this) {
            showLoadError(it)
        }
    }
    companion object Factory {
        fun create(): DeliveriesFragment = DeliveriesFragment()
    }
}
