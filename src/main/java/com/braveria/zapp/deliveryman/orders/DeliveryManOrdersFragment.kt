/*
 * Lists the delivery man's deliveries and opens the one that is tapped. It shares an
 * activity-scoped DeliveryManViewModel. initData observes the grouped items and the loading state,
 * and bindViews finds the views and sets up the adapter. Both observers use views that bindViews
 * assigns, so binding must finish before either LiveData delivers a value. A tap is blocked for
 * deliveries whose full-in has started; any other tap is handed to the view model to open the
 * detail screen.
 */
package com.braveria.zapp.deliveryman.orders

import android.graphics.PorterDuff
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.braveria.zapp.R
import com.braveria.zapp.base.CachedViewFragment
import com.braveria.zapp.deliveryman.DeliveryManViewModel
import com.braveria.zapp.deliveryman.DeliveryManViewModel.LoadState
import com.braveria.zapp.deliveryman.adapter.DeliveryPackageAdapter
import com.braveria.zapp.list.wrapper.ListItem
import com.braveria.zapp.model.delivery.HomepageResponse
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut

class DeliveryManOrdersFragment()
	: CachedViewFragment(R.layout.fragment_delivery_man_orders_list) {

	private lateinit var activityViewModel: DeliveryManViewModel
	private lateinit var listAdapter: DeliveryPackageAdapter
	private lateinit var deliveriesListView: RecyclerView

	private lateinit var mainView: View
	private lateinit var noDeliveriesTextView: View
	private lateinit var loadingView: ShimmerFrameLayout
	private lateinit var progressBar: ProgressBar

	override fun setupViews() {

	}

	override fun initData() {
		// Scoped to the activity, so this fragment sees the same instance as the activity and
		// sibling fragments. It needs the fragment to be attached.
		activityViewModel = ViewModelProvider(requireActivity()).get(DeliveryManViewModel::class.java)

		// With the fragment as owner, updates arrive only while it is at least started, and the
		// latest value is redelivered when it becomes active again.
		activityViewModel.groupedItems.observe(this) {deliveries ->
			onDeliveriesChanged(deliveries)
		}

		activityViewModel.loadingState.observe(this, this::onLoadingStateChanged)
	}

	override fun bindViews(view: View) {
		mainView = view.findViewById(R.id.mainView)
		noDeliveriesTextView = view.findViewById(R.id.noDeliveriesTextView)
		loadingView = view.findViewById(R.id.loadingView)
		deliveriesListView = view.findViewById(R.id.deliveriesListView)
		progressBar = view.findViewById(R.id.progressBar)

		// Tints the indeterminate spinner with the delivery-man primary colour. SRC_ATOP keeps the
		// drawable's own shape and alpha.
		progressBar.indeterminateDrawable.setColorFilter(ContextCompat.getColor(view.context, R.color.deliveryManColorPrimary), PorterDuff.Mode.SRC_ATOP)

		listAdapter = DeliveryPackageAdapter(context) { delivery ->
			handleItemClick(delivery)
		}

		deliveriesListView.adapter = listAdapter

		// With no item animator, list updates swap rows in place without change or move
		// animations.
		deliveriesListView.itemAnimator = null

		val deliveriesLayoutManager = SpeedyLayoutManager(view.context, RecyclerView.VERTICAL)
		deliveriesListView.layoutManager = deliveriesLayoutManager
	}

	override fun bindListeners() {

	}

	private fun handleItemClick(delivery: HomepageResponse.Delivery) {
		openDeliveryOrDetails(delivery)
	}

	private fun onDeliveriesChanged(deliveries: List<ListItem>?) {
		showDeliveries(deliveries)
	}

	private fun onLoadingStateChanged(loadState: LoadState?) {
		// Only LOADING shows the bar; null or any other state hides it.
		progressBar.visibility = if (loadState == LoadState.LOADING) View.VISIBLE else View.GONE
	}

	private fun showDeliveries(deliveries: List<ListItem>?) {
		// When the list is null or empty, the empty message fades in, the shimmer placeholder
		// fades out and the adapter is cleared. The list view is not faded in on this path.
		if (deliveries.isNullOrEmpty()) {

			noDeliveriesTextView.fadeIn(300)
			loadingView.fadeOut(300)
			listAdapter.clear()

		} else {

			// The completion callback of submitList stops the shimmer and reveals the list.
			listAdapter.submitList(deliveries) {
				showListUpdated(it)
			}

		}
	}

	private fun showListUpdated(it: Any?) {
		// The shimmer is stopped before its view fades out.
		loadingView.stopShimmer()
		mainView.fadeIn(300)

		noDeliveriesTextView.fadeOut(300)
		loadingView.fadeOut(300)
	}

	private fun openDeliveryOrDetails(delivery: HomepageResponse.Delivery) {

		// If full-in has started, the tap shows a titled error and returns without opening
		// details. The title is built from the two labels, for example LR12 and D7 give "LR12/D7".
		if (delivery.isFullInStarted) {
			var ids = String.format("%s/%s", delivery.loadReportCodeLabel, delivery.deliveryCodeLabel)
			ids = String.format("فل ان %s شروع ہو چکا", ids)
			showTitledError(ids, "فل ان شروع ہونے کے بعد ڈیلیوری میں کوئی تبدیلی نہیں کی جا سکتی")
			return
		}

		// FROM_LIST tells the view model that the detail was opened from this list.
		activityViewModel.openDeliveryDetail(delivery, DeliveryManViewModel.DetailSource.FROM_LIST)
	}

	companion object {
		@JvmStatic
		fun newInstance(): DeliveryManOrdersFragment {
			return DeliveryManOrdersFragment()
		}
	}
}
