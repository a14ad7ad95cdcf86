/*
 * A dialog that takes a partial dispatch quantity for the SKU selected in the shared
 * SorterViewModel and sends it through a fragment-scoped PartialDispatchViewModel. onPrepare gets
 * both view models, starts observing the request state and sets the quantity limits; it writes to
 * views that initViews binds, so initViews has to run first. Save builds an
 * UpdatePartialSkuRequest that depends on the parent fragment: under SkuFragment it carries the
 * selected delivery id, and under DeliveriesFragment it carries a null delivery id and goes to a
 * different endpoint. Each state change shows one of four panels. After 1.5 seconds, success
 * dismisses the dialog and notifies the activity's eventHolder, and failure returns to the form.
 */
package com.braveria.zapp.sorter.dispatch

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.delivery.dto.SkuItem
import com.braveria.zapp.model.UpdatePartialSkuRequest
import com.braveria.zapp.sorter.SorterViewModel
import com.braveria.zapp.sorter.deliveries.DeliveriesFragment
import com.braveria.zapp.sorter.sku.SkuFragment
import com.braveria.zapp.utils.DecimalRangeInputFilter
import com.braveria.zapp.utils.KeyboardUtils

class PartialDispatchUpdateDialog : LayoutFragment(R.layout.sorter_dialog_update_partial_dispatch) {
    /**
     * Scoped to this fragment, so the request state survives a configuration change of the dialog.
     */
    private lateinit var viewModel: PartialDispatchViewModel
    /**
     * Scoped to the activity and shared with the parent screens, which stored the selected load
     * report, delivery and SKU that this dialog reads.
     */
    private lateinit var activityViewModel: SorterViewModel
    private lateinit var quantityTextView :TextView
    private lateinit var successMessageTextView: TextView
    private lateinit var failureMessageTextView: TextView
    /**
     * showState keeps exactly one of these four panels visible for each UiState.
     */
    private lateinit var mainView: ViewGroup
    private lateinit var loadingView: ViewGroup
    private lateinit var successView: ViewGroup
    private lateinit var failureView: ViewGroup
    private lateinit var textInputLayout: TextInputLayout
    private lateinit var textInputEditText: TextInputEditText
    private lateinit var cancelButton: MaterialButton
    private lateinit var saveButton: MaterialButton

    companion object {
        /**
         * Takes no arguments, because every input is read from the activity view model.
         */
        fun create(): PartialDispatchUpdateDialog {
            return PartialDispatchUpdateDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog full width and as tall as its content; if there is no dialog or window,
        // the null-checked calls skip this.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun initViews(view: View) {
        // Back presses and outside taps cannot close the dialog, so it closes only through the
        // cancel button or the success path.
        isCancelable = false
        cancelButton = view.findViewById(R.id.cancelButton)
        saveButton = view.findViewById(R.id.saveButton)
        textInputEditText = view.findViewById(R.id.textInputEditText)
        textInputLayout = view.findViewById(R.id.textInputLayout)
        quantityTextView = view.findViewById(R.id.quantityTextView)
        successMessageTextView = view.findViewById(R.id.successMessageTextView)
        failureMessageTextView = view.findViewById(R.id.failureMessageTextView)
        mainView = view.findViewById(R.id.mainView)
        loadingView = view.findViewById(R.id.loadingView)
        successView = view.findViewById(R.id.successView)
        failureView = view.findViewById(R.id.failureView)
        KeyboardUtils.showKeyboard(context, textInputEditText)

        textInputEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // An empty field disables Save; the numeric range is enforced by the input filter
                // from showQuantityLimit.
                saveButton.isEnabled = editable.isNotEmpty()
            }
        })

        cancelButton.setOnClickListener { hideKeyboardAndDismiss(it) }
        saveButton.setOnClickListener { onSaveClick(it) }
    }

    private fun hideKeyboardAndDismiss(view: View) {
        KeyboardUtils.hideKeyboard(context, textInputEditText)
        dismiss()
    }

    private fun onSaveClick(view: View) {
        submitRequest()
    }

    private fun onStateChanged(state: PartialDispatchViewModel.UiState) {
        showState(state)
    }

    private fun showState(state: PartialDispatchViewModel.UiState) {
        when (state) {
            PartialDispatchViewModel.UiState.IDLE -> {
                mainView.visibility = View.VISIBLE
                // INVISIBLE rather than GONE, so hidden panels still keep their layout space.
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }
            PartialDispatchViewModel.UiState.LOADING -> {
                // Closes the keyboard while the request is in flight, because the form is hidden.
                KeyboardUtils.hideKeyboard(activity, textInputEditText)
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.VISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }
            PartialDispatchViewModel.UiState.SUCCESS -> {
                // The view model sets message before it sets the state, so this text belongs to
                // the current result.
                successMessageTextView.text = viewModel.message
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.VISIBLE
                failureView.visibility = View.INVISIBLE
                // Shows the success panel for 1.5 seconds before dismissing; if the fragment is no
                // longer added by then, nothing happens.
                Handler(requireActivity().mainLooper).postDelayed({
                    if (!isAdded) return@postDelayed
                    dismissAfterSuccess()
                }, 1500)
            }
            PartialDispatchViewModel.UiState.FAILURE -> {
                failureMessageTextView.text = viewModel.message
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.VISIBLE
                Handler(requireActivity().mainLooper).postDelayed({
                    // Returns to IDLE, which shows the form again with the typed quantity still
                    // there, so the user can resubmit.
                    resetToIdle()
                }, 1500)
            }
        }
    }

    private fun dismissAfterSuccess() {
        // The close comes from a delayed callback that can run after state is saved, so loss of
        // state is allowed; eventHolder is notified afterwards so observers in the activity learn
        // the dispatch succeeded.
        dismissAllowingStateLoss()
        activityViewModel.eventHolder.notifyEvent()
    }

    private fun resetToIdle() {
        // Goes through the view model so that the saved state handle records IDLE as well.
        viewModel.setState(PartialDispatchViewModel.UiState.IDLE)
    }

    /**
     * For example, a quantity of 12 shows "12", the hint "Value between 0 to 12" and a filter
     * range of "0" to "12"; assigning filters replaces any earlier ones on the field.
     */
    private fun showQuantityLimit(sku: SkuItem) {
        quantityTextView.text = sku.quantity.toString()
        textInputLayout.hint = "Value between 0 to ${sku.quantity}"
        textInputEditText.filters = arrayOf(DecimalRangeInputFilter("0", sku.quantity.toString()))
    }

    private fun submitRequest() {
        val fragment = this.parentFragment
        // When the parent fragment is neither of these types, or there is none, no request is
        // sent.
        when (fragment) {
            is SkuFragment -> {
                // Request for one delivery: the load report id goes in as planRouteId, and the
                // quantity is sent as the raw text typed.
                val loadReportId: String = activityViewModel.selectedLoadReport.loadReportId
                val deliveryId: String = activityViewModel.selectedDelivery.deliveryId
                val skuId: String = activityViewModel.selectedSku.skuId
                val quantity = textInputEditText.text.toString()
                viewModel.requestLoad(
                    UpdatePartialSkuRequest(
                        planRouteId = loadReportId,
                        deliveryId = deliveryId,
                        skuId = skuId,
                        dispatchQuantity = quantity
                    )
                )
            }
            is DeliveriesFragment -> {
                // Plan-level request with no delivery id; it goes through requestUpdate, which
                // uses a different repository call.
                val loadReportId: String = activityViewModel.selectedLoadReport.loadReportId
                val skuId: String = activityViewModel.selectedSku.skuId
                val quantity = textInputEditText.text.toString()
                viewModel.requestUpdate(
                    UpdatePartialSkuRequest(
                        planRouteId = loadReportId,
                        deliveryId = null,
                        skuId = skuId,
                        dispatchQuantity = quantity
                    )
                )
            }
        }
    }

    override fun onPrepare() {
        val factory = App.getInstance().createViewModelFactory(this)
        // The factory comes from the App instance, which supplies the view model's constructor
        // arguments.
        viewModel = ViewModelProvider(this, factory)[PartialDispatchViewModel::class.java]
        activityViewModel = ViewModelProvider(requireActivity())[SorterViewModel::class.java]
        // Observing with the fragment's lifecycle means state changes reach showState only while
        // the fragment is active.
        viewModel.state.observe(this) { onStateChanged(it) }
        showQuantityLimit(activityViewModel.selectedSku)
    }

    override fun onInitData() {
    }

    override fun onViewReady() {
    }
}
