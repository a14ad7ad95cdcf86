/*
 * Shows one delivery's details in a dialog and lets the courier accept it, reject it, contact the
 * customer or report a location. All data and actions go through the activity-scoped
 * DeliveryManViewModel: onPrepare reads the selected delivery and its SKUs to fill the views, and
 * the click handlers post page commands back to it. Two observed results close the dialog. A
 * successful loadState dismisses it at once, while a successful pageResult waits 1.5 seconds,
 * reloads deliveries, resets the result state and returns to the list or the map. initViews must
 * assign the views before onPrepare binds them.
 */
package com.braveria.zapp.deliveryman.detail

import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.braveria.zapp.R
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.deliveryman.DeliveryManViewModel
import com.braveria.zapp.deliveryman.adapter.SkuListAdapter
import com.braveria.zapp.model.item.Item
import com.braveria.zapp.model.delivery.HomepageResponse.Delivery
import com.braveria.zapp.utils.BitmapMarkers
import com.braveria.zapp.utils.SpeedyLayoutManager
import com.braveria.zapp.utils.StringUtils

class DeliveryDetailDialog : LayoutFragment(R.layout.dialog_delivery_detail), DialogInterface.OnKeyListener {

    private lateinit var labelTextView: TextView
    private lateinit var statusImageView: ImageView
    private lateinit var priceTextView: TextView
    private lateinit var outletNameTextView: TextView
    private lateinit var commentTextView: TextView
    private lateinit var addressTextView: TextView
    private lateinit var completeButton: MaterialButton
    private lateinit var incompleteButton: MaterialButton
    private lateinit var closeButton: ImageView
    private lateinit var locationImageView: ImageView
    private lateinit var reachButton: MaterialCardView
    private lateinit var reportLocationButton: MaterialCardView
    private lateinit var statusTextView: TextView


    private lateinit var skusAdapter: SkuListAdapter

    /**
     * Obtained in onPrepare from the activity's ViewModelProvider, so the same instance is shared
     * with the activity's other screens. Because it is lateinit, any use before onPrepare throws.
     */
    private lateinit var deliveryManViewModel: DeliveryManViewModel
    private lateinit var reportLocationPromptContainer: ViewGroup

    /**
     * Bound to the main looper so the delayed dismissal runs on the UI thread. Its pending
     * callbacks are cleared in onDestroyView.
     */
    private val dismissHandler = Handler(Looper.getMainLooper())

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onReachClick(v: View) {
        showReachCustomerSheet()
    }

    private fun onCompleteClick(v: View) {
        deliveryManViewModel.postPageCommand(DeliveryManViewModel.PageCommand.ACCEPT_DELIVERY)
    }

    private fun onIncompleteClick(v: View) {
        deliveryManViewModel.postPageCommand(DeliveryManViewModel.PageCommand.REJECT_DELIVERY)
    }

    /**
     * Reporting goes ahead only when the selected delivery permits it. Otherwise no command is
     * posted and an error message is shown instead.
     */
    private fun onReportLocationClick(v: View) {
        if (deliveryManViewModel.selectedDelivery.enableReportLocationButton()) {
            deliveryManViewModel.postPageCommand(DeliveryManViewModel.PageCommand.REPORT_LOCATION)
        } else {
            showError("لوکیشن تبدیل کرنے سے پہلے ڈلیوری مکمل کرنا ضروری ہے")
        }
    }

    private fun onSkusUpdated(v: Void?) {

    }

    private fun onSkuSelected(item: Item?) {
        deliveryManViewModel.showSkuDetail(item as Item.ProductItem)
    }

    private fun onStatusChanged(state: DeliveryManViewModel.LoadState) {
        scheduleDismissOnSuccess(state)
    }

    /**
     * Reacts to loadState and closes the dialog right away on SUCCESS. Any other state, including
     * null, leaves it open.
     */
    private fun onStatusSuccessDismiss(state: DeliveryManViewModel.LoadState?) {
        if (state == DeliveryManViewModel.LoadState.SUCCESS) {
            dismiss()
        }
    }

    /**
     * Only SUCCESS schedules anything. Each SUCCESS emission posts another 1500 ms callback, and
     * all pending ones are dropped when the view is destroyed.
     */
    private fun scheduleDismissOnSuccess(state: DeliveryManViewModel.LoadState) {
        if (state == DeliveryManViewModel.LoadState.SUCCESS) {
            dismissHandler.postDelayed({
                resetAndDismiss()
            }, 1500)
        }
    }

    /**
     * Runs after the delay, when the fragment's state may already be saved, so it uses
     * dismissAllowingStateLoss rather than dismiss. It then returns to the screen that opened the
     * detail: the list when detailSource is FROM_LIST, and the map for any other value.
     */
    private fun resetAndDismiss() {
        deliveryManViewModel.loadDeliveries()
        deliveryManViewModel.setResultState(DeliveryManViewModel.LoadState.IDLE)
        dismissAllowingStateLoss()
        if (DeliveryManViewModel.DetailSource.FROM_LIST == deliveryManViewModel.detailSource) {
            deliveryManViewModel.showDeliveryList()
        } else {
            deliveryManViewModel.showMap()
        }
    }

    /**
     * The sheet returned by ReachCustomerSheet.show is removed and shown again within a single
     * transaction on the fragment manager, under the tag "ReachCustomerBottomSheet".
     */
    private fun showReachCustomerSheet() {
        val sheet = ReachCustomerSheet.show(parentFragmentManager)
        requireFragmentManager().beginTransaction().let {
            it.remove(sheet)
            sheet.show(it, "ReachCustomerBottomSheet")
        }
    }

    /**
     * Styles the report-location button in one of three ways. When an outlet request exists and
     * reporting is enabled, it gets a 2 px stroke with pink text and icon on white. When reporting
     * is disabled, it has white text on a muted background and no stroke. In every other case it
     * has white text on pink.
     */
    private fun bindDelivery(delivery: Delivery) {

        var strokeWidth = 0
        var textColorId = R.color.white
        var backgroundColorId = R.color.pink4

        // Highlight the report button once an outlet request exists and reporting is allowed
        if (delivery.isOutletRequestCreated && delivery.enableReportLocationButton()) {
            strokeWidth = 2
            textColorId = R.color.pink4
            backgroundColorId = R.color.white
        }
        else if (!delivery.enableReportLocationButton()) {
            backgroundColorId = R.color.darkForegroundMuted
        }

        reportLocationButton.apply {
            setStrokeWidth(strokeWidth)
            setCardBackgroundColor(ContextCompat.getColor(requireContext(), backgroundColorId))
        }
        labelTextView.setTextColor(ContextCompat.getColor(requireContext(), textColorId))
        locationImageView.setColorFilter(
            ContextCompat.getColor(requireContext(), textColorId),
            PorterDuff.Mode.SRC_IN
        )

        // Depends only on isOutletRequestCreated, so the prompt can show even while the button is
        // in its muted, disabled style.
        reportLocationPromptContainer.visibility =
            if (delivery.isOutletRequestCreated) View.VISIBLE else View.GONE
        statusImageView.setImageDrawable(
            BitmapMarkers.getStatusDrawable(
                requireActivity(),
                delivery.getMarkerColor(requireContext()),
                delivery.status
            )
        )
        statusTextView.apply {
            setTextColor(delivery.getMarkerColor(this@DeliveryDetailDialog.context))
            text = delivery.getStatusLabel(activity)
        }
        priceTextView.text = delivery.pricePayable.label
        outletNameTextView.text = delivery.outletName
        commentTextView.text = Html.fromHtml(delivery.commentHtml)
        // An address that StringUtils.isEmpty judges empty is replaced by a fixed placeholder
        // text.
        addressTextView.text = if (StringUtils.isEmpty(delivery.address)) {
            "[No address provided]"
        } else {
            delivery.address
        }
        // INVISIBLE rather than GONE keeps the space of both action buttons in the layout once the
        // status counts as completed, so the rest of the dialog does not shift.
        completeButton.visibility =
            if (Delivery.isStatusCompleted(delivery.status)) View.INVISIBLE else View.VISIBLE
        incompleteButton.visibility =
            if (Delivery.isStatusCompleted(delivery.status)) View.INVISIBLE else View.VISIBLE
        // Fills the list from the view model's current SKU list, not from the delivery object
        // itself.
        skusAdapter.setItems(deliveryManViewModel.skus) { onSkusUpdated(it) }
    }


    /**
     * The dialog window exists by onStart, so its size is set here: full width, with height fitted
     * to the content. If no dialog is attached, the call is skipped through the null-safe chain.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Removes pending delayed dismissals so resetAndDismiss cannot run after the view has been
     * destroyed.
     */
    override fun onDestroyView() {
        dismissHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Adds this dialog under the tag "DeliveryDetailDialog" and commits. The return value is
     * FragmentTransaction.commit's result: a back stack entry id if the caller added the
     * transaction to the back stack, otherwise a negative number.
     */
    fun show(transaction: FragmentTransaction): Int {
        transaction.add(this, "DeliveryDetailDialog")
        return transaction.commit()
    }


    override fun initViews(view: View) {
        val skusListView = view.findViewById<RecyclerView>(R.id.skusListView)
        reportLocationPromptContainer = view.findViewById(R.id.reportLocationPromptContainer)
        statusImageView = view.findViewById(R.id.statusImageView)
        statusTextView = view.findViewById(R.id.statusTextView)
        priceTextView = view.findViewById(R.id.priceTextView)
        outletNameTextView = view.findViewById(R.id.outletNameTextView)
        commentTextView = view.findViewById(R.id.commentTextView)
        completeButton = view.findViewById(R.id.acceptButton)
        incompleteButton = view.findViewById(R.id.rejectButton)
        addressTextView = view.findViewById(R.id.addressTextView)
        labelTextView = view.findViewById(R.id.labelTextView)
        closeButton = view.findViewById(R.id.closeButton)
        locationImageView = view.findViewById(R.id.locationImageView)
        reachButton = view.findViewById(R.id.reachButton)
        reportLocationButton = view.findViewById(R.id.reportLocationButton)
        closeButton.setOnClickListener { onCloseClick(it) }
        reachButton.setOnClickListener { onReachClick(it) }
        completeButton.setOnClickListener { onCompleteClick(it) }
        incompleteButton.setOnClickListener { onIncompleteClick(it) }
        reportLocationButton.setOnClickListener { onReportLocationClick(it) }
        // Taps on a SKU row go to onSkuSelected, which opens the SKU detail through the view
        // model.
        skusAdapter = SkuListAdapter(context) { onSkuSelected(it) }
        skusListView.adapter = skusAdapter
        // With no item animator, adapter updates redraw rows without change animations.
        skusListView.itemAnimator = null
        skusListView.layoutManager = SpeedyLayoutManager(view.context, RecyclerView.VERTICAL)
    }

    override fun onInitData() {
        //no-op
    }

    /**
     * Registers both observers with this fragment as the lifecycle owner, then binds the selected
     * delivery once. The views are not rebound if selectedDelivery changes later.
     */
    override fun onPrepare() {
        deliveryManViewModel = ViewModelProvider(requireActivity())[DeliveryManViewModel::class.java]
        deliveryManViewModel.pageResult.observe(this) { onStatusChanged(it) }
        deliveryManViewModel.loadState.observe(this) { onStatusSuccessDismiss(it) }
        bindDelivery(deliveryManViewModel.selectedDelivery)
    }

    override fun onViewReady() {
        //no-op
    }

    /**
     * Returning false marks every key event as not consumed here, which leaves it to the dialog's
     * default handling.
     */
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    companion object {

        @JvmStatic
        fun newInstance(): DeliveryDetailDialog {
            return DeliveryDetailDialog()
        }
    }

}
