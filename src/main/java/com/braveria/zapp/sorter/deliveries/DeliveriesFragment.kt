/*
 * Shows the deliveries and SKU rows of the load report selected in the activity-wide
 * SorterViewModel, loaded through DeliveriesViewModel and shown with a ZappListAdapter. Taps are
 * routed by item type. A delivery is stored in the parent ViewModel and moves the sorter to its
 * SKU state. A SKU or load report row opens a dialog. A swipe on a SKU asks the ViewModel to flip
 * its picked flag and then reloads the list. Every reload shows the progress bar, and the result
 * comes back through the reportList or errorEvent observers set in bindListeners. A network
 * monitor also triggers a reload whenever it reports true.
 */
package com.braveria.zapp.sorter.deliveries

import android.content.Context
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.braveria.zapp.App
import com.braveria.zapp.base.CachedViewFragment
import com.braveria.zapp.base.DismissibleViewModel
import com.braveria.zapp.base.DismissibleViewModelFactory
import com.braveria.zapp.R
import com.braveria.zapp.dialog.MessageDialogFragment
import com.braveria.zapp.delivery.dto.Delivery
import com.braveria.zapp.delivery.dto.LoadReport2
import com.braveria.zapp.delivery.dto.SkuItem
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.sorter.SkuSwipeCallback
import com.braveria.zapp.sorter.SorterViewModel
import com.braveria.zapp.sorter.dialog.SkuDetailDialog
import com.braveria.zapp.sorter.holders.createSelectedViewHolder
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.StringUtils
import com.braveria.zapp.utils.ThreadUtils
import com.braveria.zapp.utils.Throttler
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut
import com.braveria.zapp.utils.KeyboardUtils
import com.braveria.zapp.utils.toSpanned

class DeliveriesFragment : CachedViewFragment(R.layout.sorter_fragment_deliveries) {

    // region view fields
    private lateinit var deliveriesListView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var failureTextView: TextView
    private lateinit var closeButton: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var goToTopButton: FloatingActionButton
    private lateinit var throttler: Throttler

    // endregion

    // region helper fields
    private lateinit var parentViewModel: SorterViewModel
    private lateinit var viewModel: DeliveriesViewModel
    private lateinit var adapter: ZappListAdapter
    private lateinit var vibrator: Vibrator
    // endregion

    // region init methods
    override fun bindViews(view: View) {
        // One Throttler is shared by every row tap that opens a dialog, so all those taps go
        // through the same throttle.
        throttler = Throttler()
        view.keepScreenOn = true
        vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        closeButton = view.findViewById(R.id.closeButton)
        titleTextView = view.findViewById(R.id.titleTextView)
        progressBar = view.findViewById(R.id.progressBar)
        failureTextView = view.findViewById(R.id.failureTextView)
        goToTopButton = view.findViewById(R.id.goToTopButton)
        deliveriesListView = view.findViewById(R.id.deliveriesListView)
        goToTopButton.setOnClickListener { deliveriesListView.scrollToPosition(0) }

        closeButton.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        adapter = ZappListAdapter(
            view.context,
            { itemType: Int, _: LayoutInflater, p: ViewGroup, c: Context ->
                // holders are inflated with the fragment's own inflater
                createSelectedViewHolder(itemType, layoutInflater, p, c) {
                    when (it) {
                        is Delivery -> {
                            // The chosen delivery is stored before the state change, so whatever
                            // handles DELIVERY_SKUS can read it.
                            parentViewModel.selectedDelivery = it
                            parentViewModel.setState(SorterViewModel.SorterState.DELIVERY_SKUS)
                        }
                        is SkuItem -> {
                            throttler.throttle {
                                // Audit-pick SKUs open only a restricted notice. They never become
                                // the selected SKU.
                                if (it.isAuditPickSku) {
                                    showRestrictedDialog(it.englishName)
                                } else {
                                    parentViewModel.selectedSku = it
                                    showSkuDialog(it)
                                }
                            }
                        }
                        is LoadReport2 -> {
                            throttler.throttle { showSkuDetailDialog() }
                        }
                        else -> {

                        }
                    }
                }
            })

        deliveriesListView.run {
            adapter = this@DeliveriesFragment.adapter
            // With no item animator, notifyItemChanged redraws a row in place without the default
            // cross-fade.
            itemAnimator = null
            layoutManager = SpeedyLayoutManager(this@DeliveriesFragment.context, RecyclerView.VERTICAL)
            val swipeHandler = SkuSwipeCallback(view.context) {
                onSkuSwiped(it)
            }
            val itemTouchHelper = ItemTouchHelper(swipeHandler)
            itemTouchHelper.attachToRecyclerView(this)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The scroll offset is measured in pixels from the top of the list. At or past
                    // the threshold the go-to-top button fades in over 300, and above it the
                    // button fades out.
                    val verticalScrollOffset = computeVerticalScrollOffset()
                    val scrollThreshold = KeyboardUtils.getScrollThreshold(view.context)
                    if (verticalScrollOffset >= scrollThreshold) {
                        goToTopButton.fadeIn(300)
                    } else
                        goToTopButton.fadeOut(300)
                }
            })
            // This replaces the click listener set earlier on goToTopButton. Both scroll to the
            // first item, and only this later one stays active.
            goToTopButton.setOnClickListener { scrollToPosition(0) }
        }
    }

    override fun setupViews() {
        viewModel = ViewModelProvider(this, App.getInstance().createViewModelFactory(this)).get(DeliveriesViewModel::class.java)
    }

    override fun initData() {
        // True starts a reload. False hides the progress bar and shows the failure text if nothing
        // has been loaded.
        networkMonitor.observe(this, Observer {
            setLoadingState(it)
        })
        parentViewModel = ViewModelProvider(requireActivity()).get(SorterViewModel::class.java)
        // Turning the HTML into a Spanned and then into a String removes the markup, so the title
        // shows as plain text.
        titleTextView.text = parentViewModel.selectedLoadReport.titleHtml.toSpanned().toString()
    }

    override fun bindListeners() {
        viewModel.reportList.observe(this, Observer {
            showDeliveries(it)
        })
        viewModel.errorEvent.observe(this, Observer {
            showError(it)
        })
    }
    // endregion

    // region data binding
    private fun showDeliveries(sorterDeliveries: List<ShowcaseItem>) {
        // An empty result counts as a failure, so the list is hidden and the no-activity message
        // is shown.
        if (sorterDeliveries.isEmpty()) {
            showFailure(getString(R.string.no_delivery_activity_happening));
            return
        }
        progressBar.visibility = View.GONE
        deliveriesListView.visibility = View.VISIBLE
        adapter.updateItems(sorterDeliveries)
    }
    // endregion

    // region error binding
    private fun showError(e: ANError?) {
        // A 403 ends the whole activity instead of showing a message. A null error, or any other
        // code, falls through to showFailure.
        if (e?.errorCode == 403) {
            requireActivity().finish()
        } else
            showFailure(e?.message)
    }

    private fun onSkuSwiped(position: Int) {
        // Negative positions, such as a swipe on a row that is no longer bound, are ignored.
        if (position < 0) return
        if (!isNetworkAvailable) {
            showError(getString(R.string.connect_to_internet))
            return
        }

        // Swipes on rows that are not SKUs do nothing.
        val sku = adapter.getItem(position) as? SkuItem
        if (sku != null) {
            // The row is marked as loading and redrawn before the request, so the user sees the
            // change is pending.
            sku.isLoading = true
            adapter.notifyItemChanged(position)
            // The requested state is the opposite of the current picked flag. The callback gets
            // back the SKU id, whether the call succeeded, and the picked value.
            viewModel.updateSkuStatus(parentViewModel.selectedLoadReport.loadReportId, sku.id, !sku.isPicked) { skuId, isSuccess, isPicked ->
                val skuIndex = adapter.indexOfId(skuId)
                if (skuIndex < 0) return@updateSkuStatus
                (adapter.getItem(skuIndex) as SkuItem).isLoading = false
                // On success the flag takes the value the server reported. On failure a message is
                // shown and the flag is set to the opposite of the reported value.
                if (isSuccess) sku.isPicked = isPicked
                else {
                    showError("Failed to update")
                    sku.isPicked = !isPicked
                }
                vibrateInBackground()
                adapter.notifyItemChanged(skuIndex)
                // Every swipe result, success or failure, ends with a vibration, a row redraw and
                // a full reload.
                reloadDeliveries()
            }
        }
    }

    private fun showSkuDialog(sku: SkuItem) {
        // Without a network the SKU dialog is not opened, and only the connect-to-internet message
        // is shown.
        if (!isNetworkAvailable) return showError(getString(R.string.connect_to_internet))

        // The ViewModel is created in this fragment's store with the SKU and a reload callback
        // before the dialog is shown.
        val vm = ViewModelProvider(this, DismissibleViewModelFactory(sku) { reloadDeliveries() }).get(DismissibleViewModel::class.java)
        SkuDetailDialog.create().showDialogFragment(childFragmentManager, "SkuDetailDialog")
    }

    private fun showSkuDetailDialog() {
        ContactsDialogFragment.create().showDialogFragment(requireFragmentManager(), "SkuDetailDialog")
    }

    private fun showRestrictedDialog(sku: String) {
        // The SKU's name is shown in bold at the start of this HTML message.
        val message = "<font><b>$sku</b> sirf Auditor pick kar sakte he.<br><br>Koi sawaal ho to apne auditor se raabta ki jiye.</font>"
        MessageDialogFragment.Builder().apply {
            setTitle(requireContext().getString(R.string.restricted))
            setHtmlMessage(message)
            setPositiveText(requireContext().getString(R.string.ok))
            setCancelable(false)
        }.build().show(requireActivity().supportFragmentManager, null)
    }

    private fun showFailure(failureText: String?) {
        // A null or empty message falls back to the generic failed-to-connect text.
        failureTextView.text = if (StringUtils.isEmpty(failureText)) getString(R.string.failed_to_connect) else failureText
        progressBar.visibility = View.GONE
        deliveriesListView.visibility = View.GONE
        failureTextView.visibility = View.VISIBLE
    }

    private fun setLoadingState(loading: Boolean) {
        if (loading) {
            failureTextView.visibility = View.GONE
            reloadDeliveries()
        } else {
            progressBar.visibility = View.GONE
            // The failure text comes back only when the list has no items. Loaded rows stay
            // visible.
            if (adapter.items.isEmpty()) {
                failureTextView.visibility = View.VISIBLE
            }
        }
    }

    private fun vibrateInBackground() {
        // The background thread's only work is to post a 50 ms vibration back to the main thread.
        Thread {
            ThreadUtils.runOnMainThread { vibrator.vibrate(50) }
        }.start()
    }

    private fun reloadDeliveries() {
        // The progress bar stays visible until showDeliveries or showFailure hides it.
        progressBar.visibility = View.VISIBLE
        viewModel.loadLoadReport(parentViewModel.selectedLoadReport.loadReportId)
    }
    // endregion

    companion object {
        fun create() = DeliveriesFragment()
    }
}
