/*
 * Shows the SKU list of the delivery selected in the activity-scoped SorterViewModel, loading it
 * through DeliveryStockViewModel into a RecyclerView. Each true value from networkMonitor requests
 * the list, and the stockItems and error LiveData then fill the list or show a failure text.
 * Swiping a row asks updateSku to flip that SKU's picked flag, marks the row as loading until the
 * callback arrives, then vibrates and reloads the whole list. Tapping a row opens a detail or
 * carton-count dialog through a DismissibleViewModel whose callback reloads the list, or shows an
 * audit restriction message. parentViewModel is assigned only in initData, so loadSkus and every
 * handler depend on that hook having run first.
 */
package com.braveria.zapp.sorter.sku

import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.CachedViewFragment
import com.braveria.zapp.base.DismissibleViewModel
import com.braveria.zapp.base.DismissibleViewModelFactory
import com.braveria.zapp.delivery.dto.Delivery
import com.braveria.zapp.delivery.dto.SkuItem
import com.braveria.zapp.dialog.MessageDialogFragment
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.sorter.SkuSwipeCallback
import com.braveria.zapp.sorter.SorterViewModel
import com.braveria.zapp.sorter.carton.CartonCountDialog
import com.braveria.zapp.sorter.dialog.SkuDetailDialog
import com.braveria.zapp.sorter.holders.createDeliveryViewHolder
import com.braveria.zapp.utils.KeyboardUtils
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.StringUtils
import com.braveria.zapp.utils.ThreadUtils
import com.braveria.zapp.utils.Throttler
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut
import com.braveria.zapp.utils.toSpanned

class SkuFragment : CachedViewFragment(R.layout.sorter_fragment_skus) {

    /**
     * Shared with the hosting activity; it supplies the selected load report and delivery, and it
     * receives selectedSku on item taps.
     */
    private lateinit var parentViewModel: SorterViewModel
    private lateinit var viewModel: DeliveryStockViewModel

    /**
     * Used only to wrap item-click handling in ItemClickHandler.
     */
    private lateinit var throttler: Throttler
    private lateinit var vibrator: Vibrator

    private lateinit var progressBar: ProgressBar
    private lateinit var closeButton: ImageView
    private lateinit var goToTopButton: FloatingActionButton
    private lateinit var failureTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var subTitleTextView: TextView
    private lateinit var skusListView: RecyclerView
    private lateinit var adapter: ZappListAdapter

    override fun bindViews(view: View) {
        throttler = Throttler()
        // Keeps the display awake while this view is attached to a window.
        view.keepScreenOn = true
        vibrator = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        progressBar = view.findViewById(R.id.progressBar)
        closeButton = view.findViewById(R.id.closeButton)
        goToTopButton = view.findViewById(R.id.goToTopButton)

        failureTextView = view.findViewById(R.id.failureTextView)
        titleTextView = view.findViewById(R.id.titleTextView)
        subTitleTextView = view.findViewById(R.id.subTitleTextView)
        skusListView = view.findViewById(R.id.skusListView)

        // View holders are inflated with the fragment's own layout inflater
        adapter = ZappListAdapter(view.context) { viewType, _, parent, ctx ->
            createDeliveryViewHolder(viewType, layoutInflater, parent, ctx, ItemClickHandler(this))
        }
        skusListView.adapter = adapter
        // With no item animator, the notifyItemChanged calls used for pick updates redraw a row in
        // place without a change animation.
        skusListView.itemAnimator = null
        skusListView.layoutManager = SpeedyLayoutManager(context, RecyclerView.VERTICAL)

        // Swipe gestures reach onSkuSwiped through SwipeHandler, carrying the adapter position of
        // the swiped row.
        ItemTouchHelper(SkuSwipeCallback(
            view.context,
            SwipeHandler(this)
        ))
            .attachToRecyclerView(skusListView)

        skusListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Runs on every scroll event. Once the list has scrolled at least one screen
                // height the button fades in, so on a 1920 px screen an offset of 2000 shows it
                // and 1500 hides it.
                if (skusListView.computeVerticalScrollOffset() >= KeyboardUtils.getScreenHeight(view.context)) {
                    goToTopButton.fadeIn(300)
                } else {
                    goToTopButton.fadeOut(300)
                }
            }
        })

        closeButton.setOnClickListener { onCloseClicked(it) }
        goToTopButton.setOnClickListener { onGoToTopClicked(it) }
    }

    override fun setupViews() {
        // Scoped to this fragment, so the stock state is dropped when the fragment's ViewModel
        // store is cleared.
        viewModel = ViewModelProvider(this, App.getInstance().createViewModelFactory(this))
            .get(DeliveryStockViewModel::class.java)
    }

    override fun initData() {
        parentViewModel = ViewModelProvider(requireActivity()).get(SorterViewModel::class.java)
        // The report title is HTML; converting to Spanned and then to String keeps only its plain
        // text.
        subTitleTextView.text = parentViewModel.selectedLoadReport.titleHtml.toSpanned().toString()
        titleTextView.text = parentViewModel.selectedDelivery.deliveryLabel
        // Each emission drives setLoading, so regaining connectivity triggers a fresh load.
        networkMonitor.observe(this) { setLoading(it) }
    }

    override fun bindListeners() {
        viewModel.stockItems.observe(this) { delivery -> showSkus(delivery) }
        // Errors come as ANError from the Fast Android Networking library and are routed by HTTP
        // code in handleError.
        viewModel.error.observe(this, ::handleError)
    }

    /**
     * When loading goes false, the failure text appears only if the adapter holds no items, so a
     * list that has already loaded stays visible while offline.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            progressBar.visibility = View.VISIBLE
            failureTextView.visibility = View.GONE
            loadSkus()
        } else {
            progressBar.visibility = View.GONE

            if (adapter.items.isEmpty()) {
                failureTextView.visibility = View.VISIBLE
                failureTextView.text = getString(R.string.connect_to_internet)
            }
        }
    }

    private fun loadSkus() {
        val parentId = parentViewModel.selectedLoadReport.loadReportId
        val deliveryId = parentViewModel.selectedDelivery.deliveryId
        viewModel.loadStock(parentId, deliveryId)
    }

    /**
     * For an empty result the list is hidden and the failure view is shown with whatever text it
     * currently holds. A non-empty result replaces the adapter contents.
     */
    private fun showSkus(items: List<ShowcaseItem>) {
        progressBar.visibility = View.GONE

        if (items.isEmpty()) {
            failureTextView.visibility = View.VISIBLE
            skusListView.visibility = View.GONE
        } else {
            skusListView.visibility = View.VISIBLE
            adapter.updateItems(items)
        }
    }

    /**
     * Negative positions are dropped. The network check comes before any row change, so an offline
     * swipe leaves the row untouched. Only SkuItem rows are toggled, and the request asks for the
     * opposite of the current isPicked.
     */
    private fun onSkuSwiped(position: Int) {
        if (position < 0) {
            return
        }

        if (!isNetworkAvailable()) {
            showError(getString(R.string.connect_to_internet))
            return
        }

        val sku = adapter.getItem(position)
        if (sku !is SkuItem) {
            return
        }

        // The row is redrawn so its holder can show a pending state until onPickUpdated clears
        // isLoading.
        sku.isLoading = true
        adapter.notifyItemChanged(position)

        val parentId = parentViewModel.selectedLoadReport.loadReportId
        viewModel.updateSku(parentId,
            parentViewModel.selectedDelivery.deliveryId,
            sku.id, !sku.isPicked, { skuId, success, picked ->
                onPickUpdated(sku, skuId, success, picked)
            })
    }

    /**
     * The row is found again by id rather than by the swipe position, because the list may have
     * been reloaded in between. If the id is gone, nothing is updated and no reload is started.
     */
    private fun onPickUpdated(sku: SkuItem, skuId: String, success: Boolean, picked: Boolean) {
        val index = adapter.indexOfId(skuId)
        if (index < 0) {
            return
        }

        val updatingSku = adapter.getItem(index) as SkuItem
        updatingSku.isLoading = false

        if (success) {
            updatingSku.isPicked = picked
        } else {
            showError("Failed to update")
            // On failure the flag is set opposite to the reported value, so an unpicked SKU swiped
            // to picked, failing with picked=true, ends with isPicked false.
            updatingSku.isPicked = !picked
        }

        vibrateAsync()
        adapter.notifyItemChanged(index)

        // A full reload after every update lets server data replace the local flag set just above.
        loadSkus()
    }

    /**
     * Builds an HTML message with the SKU name in bold followed by fixed text, shown in a
     * non-cancelable dialog with a single OK button.
     */
    private fun showAuditRestriction(skuName: String) {
        val message = StringBuilder()
        message.append("<font>")
        message.append("<b>")
        message.append(skuName)
        message.append("</b> " + "sirf Auditor pick kar sakte he.<br><br>Koi sawaal ho to apne auditor se raabta ki jiye.")
        message.append("</font>")

        val dialog = MessageDialogFragment.Builder()
            .setTitle(requireContext().getString(R.string.restricted))
            .setHtmlMessage(message.toString())
            .setPositiveText(requireContext().getString(R.string.ok))
            .setCancelable(false)
            .build()
        dialog.show(requireActivity().supportFragmentManager, null)
    }

    private fun showSkuDetail(sku: SkuItem) {
        if (!isNetworkAvailable()) {
            showError(getString(R.string.connect_to_internet))
            return
        }

        // ViewModelProvider calls the factory only when no DismissibleViewModel exists yet in this
        // fragment's store. showCartonCount shares the same store and class key. The factory's
        // callback shows progress and reloads the list.
        val dismissibleViewModel = ViewModelProvider(this, DismissibleViewModelFactory(
            sku
        ) {
            progressBar.visibility = View.VISIBLE
            loadSkus()
        }).get(DismissibleViewModel::class.java)

        // The dialog is attached to the child fragment manager, so its lifetime is tied to this
        // fragment.
        SkuDetailDialog.create().showDialogFragment(childFragmentManager, "SkuDetailDialog")
    }

    private fun showCartonCount(delivery: Delivery) {
        if (!isNetworkAvailable()) {
            showError(getString(R.string.connect_to_internet))
            return
        }

        val dismissibleViewModel = ViewModelProvider(
            this, DismissibleViewModelFactory(delivery) {
                progressBar.visibility = View.VISIBLE
                loadSkus()
            }).get(DismissibleViewModel::class.java)

        CartonCountDialog.newInstance()
            .showDialogFragment(childFragmentManager, "CartonCountDialog")
    }

    /**
     * A null or empty message falls back to the failed_to_connect string. The list and progress
     * are hidden so only the failure text remains.
     */
    private fun showFailure(message: String?) {
        val text = if (StringUtils.isEmpty(message)) getString(R.string.failed_to_connect) else message
        failureTextView.text = text

        progressBar.visibility = View.GONE
        skusListView.visibility = View.GONE

        failureTextView.visibility = View.VISIBLE
    }

    /**
     * The new thread only hands vibrateDevice to ThreadUtils.runOnMainThread, so the vibration
     * itself is requested from that call.
     */
    private fun vibrateAsync() {
        Thread { vibrateOnThread() }.start()
    }

    private fun vibrateOnThread() {
        ThreadUtils.runOnMainThread { vibrateDevice() }
    }

    private fun vibrateDevice() {
        // Vibrates for 50 milliseconds using the single-duration Vibrator call.
        vibrator.vibrate(50)
    }

    private fun handleError(error: ANError) {
        // A 403 finishes the whole activity instead of showing an error. Any other code shows its
        // message through showFailure.
        if (error.errorCode == 403) {
            requireActivity().finish()
        } else {
            showFailure(error.message)
        }
    }

    /**
     * Pops the activity's back stack, leaving this screen.
     */
    private fun onCloseClicked(view: View) {
        requireActivity().supportFragmentManager.popBackStack()
    }

    private fun onGoToTopClicked(view: View) {
        skusListView.scrollToPosition(0)
    }

    companion object {

        /**
         * Function object passed to each view holder, holding a reference to the fragment. Taps
         * are run inside the fragment's throttler. Audit-pick SKUs only get the restriction
         * dialog, other SKUs are stored as selectedSku before the detail dialog opens, Delivery
         * rows open the carton count, and other item types are ignored.
         */
        private class ItemClickHandler(
            private val fragment: SkuFragment
        ) : ((ShowcaseItem) -> Unit) {
            override fun invoke(item: ShowcaseItem) = onItemClicked(item)

            fun onItemClicked(item: ShowcaseItem) {
                fragment.throttler.throttle {
                    if (item is SkuItem) {
                        if (item.isAuditPickSku) {
                            fragment.showAuditRestriction(item.englishName)
                        } else {
                            fragment.parentViewModel.selectedSku = item
                            fragment.showSkuDetail(item)
                        }
                    } else if (item is Delivery) {
                        fragment.showCartonCount(item)
                    }
                }
            }
        }

        /**
         * Adapts the swipe callback's position argument to onSkuSwiped.
         */
        private class SwipeHandler(
            private val fragment: SkuFragment
        ) : ((Int) -> Unit) {
            override fun invoke(position: Int) = onSwiped(position)

            fun onSwiped(position: Int) = fragment.onSkuSwiped(position)
        }

        /**
         * Creates the fragment with no arguments; everything it shows comes from the shared
         * SorterViewModel.
         */
        fun create() = SkuFragment()
    }
}
