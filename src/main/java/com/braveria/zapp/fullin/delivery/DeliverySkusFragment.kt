/*
 * Shows the SKUs of the delivery selected in the activity-wide FullInViewModel as a swipeable
 * list. A swipe toggles a SKU's checked state, a tap opens its detail dialog or the camera, and a
 * toolbar item resets the whole delivery. Each loading signal from networkMonitor calls
 * refreshSkus, which asks DeliveryViewModel.loadDelivery for the selected load report and
 * delivery. The items LiveData then flows through onSkusChanged and showSkus into the adapter,
 * while the error LiveData goes to handleError. Dialogs get their input and a dismiss callback
 * through a DismissibleViewModel scoped to this fragment. bindViews must run before initData, and
 * setupViews before bindListeners, because the later steps read fields the earlier ones set.
 */
package com.braveria.zapp.fullin.delivery

import android.content.Context
import android.os.Vibrator
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.api.dto.Sku2
import com.braveria.zapp.base.CachedViewFragment
import com.braveria.zapp.base.DismissibleViewModel
import com.braveria.zapp.base.DismissibleViewModelFactory
import com.braveria.zapp.camera.CameraActivity
import com.braveria.zapp.fullin.FullInSwipeCallback
import com.braveria.zapp.fullin.FullInViewModel
import com.braveria.zapp.fullin.dialog.SkuDetailDialog
import com.braveria.zapp.fullin.resetdelivery.ResetDeliveryDialog
import com.braveria.zapp.fullin.viewholder.AddStockVideoItem
import com.braveria.zapp.fullin.viewholder.FullInHolderRegistry
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.utils.KeyboardUtils
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.StringUtils
import com.braveria.zapp.utils.ThreadUtils
import com.braveria.zapp.utils.Throttler
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut

/**
 * Every request reads the load report and delivery ids fresh from the activity's FullInViewModel
 * instead of keeping its own copy.
 */
class DeliverySkusFragment : CachedViewFragment(R.layout.full_in_fragment_skus) {

    /**
     * Created in bindViews and used only to wrap item clicks.
     */
    private lateinit var throttler: Throttler
    private lateinit var adapter: ZappListAdapter
    private lateinit var skusListView: RecyclerView
    private lateinit var titleTextView: TextView
    private lateinit var subTitleTextView: TextView
    private lateinit var failureTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var closeButton: ImageView
    private lateinit var goToTopButton: FloatingActionButton
    private lateinit var toolbar: Toolbar

    /**
     * Scoped to this fragment, while activityViewModel is shared with the hosting activity.
     */
    private lateinit var viewModel: DeliveryViewModel
    private lateinit var activityViewModel: FullInViewModel
    private lateinit var vibrator: Vibrator

    /**
     * Acts only on the revert item, but returns true for every item, so any other item counts as
     * handled without doing anything.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.revert)
            resetDelivery()

        return true
    }

    override fun bindViews(view: View) {
        throttler = Throttler()
        view.keepScreenOn = true

        // Fetched once here and used only by vibrate.
        vibrator = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        progressBar = view.findViewById(R.id.progressBar)
        closeButton = view.findViewById(R.id.closeButton)
        goToTopButton = view.findViewById(R.id.goToTopButton)
        failureTextView = view.findViewById(R.id.failureTextView)
        titleTextView = view.findViewById(R.id.titleTextView)
        subTitleTextView = view.findViewById(R.id.subTitleTextView)
        skusListView = view.findViewById(R.id.skusListView)
        toolbar = view.findViewById(R.id.toolbar)
        // Toolbar menu clicks are sent to onOptionsItemSelected through onMenuItemClick.
        toolbar.setOnMenuItemClickListener(::onMenuItemClick)

        // Item clicks are throttled to avoid opening the same screen twice
        adapter = ZappListAdapter(view.context) { viewType, layoutInflater, viewGroup, context ->
            FullInHolderRegistry.createDeliveryHolder(viewType, layoutInflater, viewGroup, context) { item ->
                throttler.throttle { openItem(item) }
            }
        }

        skusListView.adapter = adapter
        // With no item animator, notifyItemChanged redraws a row in place without a change
        // animation.
        skusListView.itemAnimator = null

        val layoutManager = SpeedyLayoutManager(context, RecyclerView.VERTICAL)
        skusListView.layoutManager = layoutManager

        // The callback receives the swiped row's adapter position; onSkuSwiped ignores negative
        // values.
        val swipeCallback = FullInSwipeCallback(view.context, ::onSkuSwiped)
        val touchHelper = ItemTouchHelper(swipeCallback)
        touchHelper.attachToRecyclerView(skusListView)

        skusListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                when {
                    // Runs on every scroll event. For example, with a 1920 px screen an offset of
                    // 2000 fades the button in and an offset of 500 fades it out.
                    skusListView.computeVerticalScrollOffset() >= KeyboardUtils.getScreenHeight(view.context) ->
                        goToTopButton.fadeIn(300)

                    else -> goToTopButton.fadeOut(300)
                }
            }
        })

        closeButton.setOnClickListener(::onCloseClick)
        goToTopButton.setOnClickListener(::onGoToTopClick)
    }

    override fun setupViews() {
        // The application supplies the factory that builds DeliveryViewModel.
        viewModel = ViewModelProvider(this, App.getInstance().createViewModelFactory(this))
            .get(DeliveryViewModel::class.java)
    }

    override fun initData() {
        activityViewModel = ViewModelProvider(requireActivity()).get(FullInViewModel::class.java)

        // Reads the selected load report and delivery, which the activity must have set before
        // this fragment is shown.
        subTitleTextView.text = "#${activityViewModel.selectedLoadReport.vehicleNumber}"
        titleTextView.text = activityViewModel.selectedDelivery.deliveryLabel

        // A true loading value goes through updateLoadingState, which also starts a reload.
        networkMonitor.observe(this, ::observeLoading)
    }

    override fun bindListeners() {
        // Needs viewModel, so setupViews has to come first.
        viewModel.items.observe(this, ::onSkusChanged)
        viewModel.error.observe(this, ::handleError)
    }

    private fun observeLoading(loading: Boolean) {
        updateLoadingState(loading)
    }

    private fun handleError(e: ANError) {
        // A 403 closes the whole hosting activity. Every other error replaces the list with the
        // failure text.
        if (e.errorCode == 403) {
            requireActivity().finish()
        } else showFailure(e.message)
    }

    private fun updateLoadingState(loading: Boolean) {
        when (loading) {
            true -> {
                progressBar.visibility = View.VISIBLE
                failureTextView.visibility = View.GONE
                // Showing the spinner and reloading together means every "loading" signal from the
                // monitor triggers a fetch.
                refreshSkus()
            }

            else -> {
                progressBar.visibility = View.GONE
                // The internet message appears only when nothing is listed; rows already shown
                // stay visible.
                if (adapter.items.isEmpty()) {
                    failureTextView.visibility = View.VISIBLE
                    failureTextView.text = getString(R.string.connect_to_internet)
                }
            }
        }
    }

    private fun onSkuSwiped(position: Int) {
        // ItemTouchHelper can report a negative position when the row has no position.
        if (position < 0) return

        if (!isNetworkAvailable) {
            showError(getString(R.string.connect_to_internet))
            return
        }

        val swipedSku = adapter.getItem(position)
        // Rows other than Sku2, such as AddStockVideoItem, cannot be toggled.
        if (swipedSku !is Sku2) return

        // The row shows its loading state until the update callback runs.
        swipedSku.isLoading = true
        adapter.notifyItemChanged(position)

        val loadReportId = activityViewModel.selectedLoadReport.loadReportId
        val deliveryId = activityViewModel.selectedDelivery.deliveryId

        // Requests the opposite of the current state; for example, a checked SKU is sent false.
        viewModel.submitSkuUpdate(loadReportId, deliveryId, swipedSku.id, !swipedSku.isChecked) { skuId, success, status ->
            onSkuUpdated(swipedSku, skuId, success, status)
        }
    }

    private fun onSkuUpdated(swipedSku: Sku2, skuId: String, success: Boolean, status: Boolean) {
        // Looks the SKU up again by id because a refresh may have replaced the list while the
        // request ran. If the id is gone, nothing changes and there is no vibration.
        val index = adapter.indexOfId(skuId)
        if (index < 0) return

        (adapter.getItem(index) as Sku2).isLoading = false

        when (success) {
            // On failure the opposite of status is stored; for example, a failed call with status
            // false leaves isChecked true.
            true -> swipedSku.isChecked = status
            else -> {
                showError("Failed to update")
                swipedSku.isChecked = !status
            }
        }

        vibrateInBackground()
        adapter.notifyItemChanged(index)
        // Reloads after every update, whether it succeeded or failed.
        refreshSkus()
    }

    private fun showSkus(showSkus: List<ShowcaseItem>) {
        progressBar.visibility = View.GONE

        // An empty list hides the list and shows failureTextView with whatever text it last held.
        if (showSkus.isEmpty()) {
            failureTextView.visibility = View.VISIBLE
            skusListView.visibility = View.GONE
            return
        }

        skusListView.visibility = View.VISIBLE
        adapter.updateItems(showSkus)
    }

    private fun showSkuDetail(sku: Sku2) {
        if (!isNetworkAvailable) {
            showError(getString(R.string.connect_to_internet))
            return
        }

        // The dialog reads the SKU and the dismiss callback from this shared ViewModel
        val viewModelFactory = DismissibleViewModelFactory(sku) {
            progressBar.visibility = View.VISIBLE
            refreshSkus()
        }

        // ViewModelProvider.get uses the factory only if this fragment has no DismissibleViewModel
        // yet; otherwise it returns the stored instance unchanged.
        val sharedViewModel = ViewModelProvider(this, viewModelFactory).get(DismissibleViewModel::class.java)

        SkuDetailDialog.newInstance().show(childFragmentManager, "SkuDetailDialog")
    }

    private fun refreshDeliverySkus() {
        // Scrolls back to the first row before reloading; used as the reset dialog's dismiss
        // callback.
        skusListView.smoothScrollToPosition(0)
        refreshSkus()
    }

    private fun resetDelivery() {
        if (!isNetworkAvailable) {
            showError(getString(R.string.connect_to_internet))
            return
        }

        val deliveryId = activityViewModel.selectedDelivery.deliveryId
        // The reset dialog receives the delivery id, and dismissing it runs refreshDeliverySkus.
        val viewModelFactory = DismissibleViewModelFactory(deliveryId, ::refreshDeliverySkus)
        val sharedViewModel = ViewModelProvider(this, viewModelFactory).get(DismissibleViewModel::class.java)

        ResetDeliveryDialog.create().show(childFragmentManager, "ResetDeliveryDialog")
    }

    private fun showFailure(message: String?) {
        // A null or empty message falls back to the failed_to_connect string.
        failureTextView.text = when {
            StringUtils.isEmpty(message) -> getString(R.string.failed_to_connect)
            else -> message
        }

        progressBar.visibility = View.GONE
        skusListView.visibility = View.GONE
        failureTextView.visibility = View.VISIBLE
    }

    private fun onSkusChanged(items: List<ShowcaseItem>) {
        showSkus(items)

        when {
            // The size check inflates the revert menu only once, so later item updates don't add
            // duplicates; the menu is never removed.
            viewModel.isResetAllowed && toolbar.menu.size() == 0 -> {
                toolbar.inflateMenu(R.menu.menu_revert_full_in)
            }
        }
    }

    private fun vibrateInBackground() {
        // The extra thread only posts vibrate back to the main thread, where the vibration itself
        // runs.
        Thread(::postVibrate).start()
    }

    private fun postVibrate() {
        ThreadUtils.runOnMainThread(::vibrate)
    }

    @Suppress("DEPRECATION")
    private fun vibrate() {
        // A single 50 ms pulse using the deprecated overload, hence the suppression.
        vibrator.vibrate(50)
    }

    companion object {
        fun newInstance(): DeliverySkusFragment = DeliverySkusFragment()
    }

    private fun openItem(item: ShowcaseItem) {
        // Item types other than these two are ignored.
        when (item) {
            is Sku2 -> {
                // Stores the selection in the shared ViewModel before opening the dialog.
                activityViewModel.selectedSku = item
                showSkuDetail(item)
            }

            is AddStockVideoItem -> {
                // The camera receives the current load report and delivery ids.
                CameraActivity.startCamera(
                    requireActivity(),
                    activityViewModel.selectedLoadReport.loadReportId,
                    activityViewModel.selectedDelivery.deliveryId
                )
            }
        }
    }

    private fun refreshSkus() {
        val loadReportId = activityViewModel.selectedLoadReport.loadReportId
        val deliveryId = activityViewModel.selectedDelivery.deliveryId

        viewModel.loadDelivery(loadReportId, deliveryId)
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        // Toolbar clicks share the options-menu handler, so both paths behave the same.
        return onOptionsItemSelected(item)
    }

    private fun onCloseClick(view: View) {
        // Pops the activity's fragment back stack instead of finishing the activity.
        requireActivity().supportFragmentManager.popBackStack()
    }

    private fun onGoToTopClick(view: View) {
        skusListView.smoothScrollToPosition(0)
    }
}
