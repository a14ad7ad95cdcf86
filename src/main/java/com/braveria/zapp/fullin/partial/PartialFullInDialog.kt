/*
 * Dialog that lets the user enter a partial full-in quantity for the SKU selected in the
 * activity-scoped FullInViewModel and submit it. initViews binds the views and listeners.
 * onPrepare then gets the three view models, starts observing the submit state and pre-fills the
 * form, which relies on the view fields already being set. Save builds a request from the
 * activity's selected load report, delivery and SKU plus the typed text. The dialog's own view
 * model then moves through IDLE, LOADING, SUCCESS and FAILURE, and applyState shows one of four
 * panels for each state. A success closes the dialog after a delay and notifies the parent; a
 * failure returns to the form after a longer delay.
 */
package com.braveria.zapp.fullin.partial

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
import com.braveria.zapp.base.DismissibleViewModel
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.model.UpdatePartialSkuRequest
import com.braveria.zapp.api.dto.Sku2
import com.braveria.zapp.fullin.FullInViewModel
import com.braveria.zapp.utils.KeyboardUtils

class PartialFullInDialog : LayoutFragment(R.layout.full_in_dialog_update_partial_full_in) {
    private lateinit var activityViewModel: FullInViewModel
    private lateinit var cancelButton: MaterialButton
    private lateinit var dispatchQuantityTextView: TextView
    private lateinit var failureMessageTextView: TextView
    private lateinit var failureView: ViewGroup
    private lateinit var loadingView: ViewGroup
    private lateinit var mainView: ViewGroup
    private lateinit var parentViewModel: DismissibleViewModel<Sku2>
    private lateinit var saveButton: MaterialButton
    private lateinit var successMessageTextView: TextView
    private lateinit var successView: ViewGroup
    private lateinit var textInputEditText: TextInputEditText
    private lateinit var viewModel: PartialFullInViewModel

    override fun onStart() {
        super.onStart()
        // Makes the dialog full width, with its height wrapping the content.
        dialog?.window?.setLayout(-1, -2)
    }

    override fun onInitData() {
    }

    override fun initViews(view: View) {
        // The back key and outside taps cannot close the dialog, so it closes only through the
        // cancel button or the success path.
        isCancelable = false
        this.cancelButton = view.findViewById(R.id.cancelButton)
        this.saveButton = view.findViewById(R.id.saveButton)
        this.textInputEditText = view.findViewById(R.id.textInputEditText)
        val textInputLayout = view.findViewById<TextInputLayout>(R.id.textInputLayout)
        this.dispatchQuantityTextView = view.findViewById(R.id.dispatchQuantityTextView)
        this.successMessageTextView = view.findViewById(R.id.successMessageTextView)
        this.failureMessageTextView = view.findViewById(R.id.failureMessageTextView)
        this.mainView = view.findViewById(R.id.mainView)
        this.loadingView = view.findViewById(R.id.loadingView)
        this.successView = view.findViewById(R.id.successView)
        this.failureView = view.findViewById(R.id.failureView)
        // Any non-empty text enables save, and the text is sent as typed. The setText pre-fill in
        // onPrepare also fires this watcher.
        this.textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                saveButton.isEnabled = s.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        this.cancelButton.setOnClickListener { onCancelClicked(it) }
        this.saveButton.setOnClickListener { onSaveClicked(it) }

    }

    override fun onPrepare() {
        val factory = App.getInstance().createViewModelFactory(this)
        this.viewModel = ViewModelProvider(this, factory).get(
            PartialFullInViewModel::class.java
        )
        this.activityViewModel = ViewModelProvider(this.requireActivity()).get(
            FullInViewModel::class.java
        )
        // parentFragment!! throws if the dialog is not shown from a fragment. The generic type
        // argument of the cast is not checked at runtime.
        this.parentViewModel = ViewModelProvider(this.parentFragment!!).get(
            DismissibleViewModel::class.java
        ) as DismissibleViewModel<Sku2>
        // The LiveData always holds a value, so this fires at once with the current state. After
        // recreation, that is the state restored from saved state.
        this.viewModel.infoStates.observe(
            this
        ) { onStateChanged(it) }
        dispatchQuantityTextView.text = activityViewModel.selectedSku.quantityLabel
        // Pre-fills only when a quantity already exists; through the watcher, this also enables
        // save.
        activityViewModel.selectedSku.partialFullInQuantity?.let {
            textInputEditText.setText(it.toString())
        }
        KeyboardUtils.showKeyboard(context, textInputEditText)
    }

    override fun onViewReady() {
    }

    private fun onCancelClicked(view: View) {
        KeyboardUtils.hideKeyboard(context, textInputEditText)
        dismissAllowingStateLoss()
    }

    private fun onSaveClicked(view: View) {
        // The quantity goes into the request as the raw string from the field.
        val req = UpdatePartialSkuRequest(
            activityViewModel.selectedLoadReport.loadReportId,
            activityViewModel.selectedDelivery.deliveryId,
            activityViewModel.selectedSku.skuId,
            textInputEditText.text.toString()
        )
        viewModel.submitRequest(req)
    }

    private fun onStateChanged(state: PartialFullInViewModel.InfoState) {
        applyState(state)
    }

    private fun applyState(state: PartialFullInViewModel.InfoState) {
        when (state) {
            PartialFullInViewModel.InfoState.IDLE -> {
                mainView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
                successView.visibility = View.GONE
                failureView.visibility = View.GONE
            }

            PartialFullInViewModel.InfoState.LOADING -> {
                // The form is hidden in this state, so the keyboard is closed too.
                KeyboardUtils.hideKeyboard(activity, textInputEditText)

                mainView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
                successView.visibility = View.GONE
                failureView.visibility = View.GONE
            }

            PartialFullInViewModel.InfoState.SUCCESS -> {
                successMessageTextView.text = viewModel.message

                mainView.visibility = View.GONE
                loadingView.visibility = View.GONE
                successView.visibility = View.VISIBLE
                failureView.visibility = View.GONE

                // After 1500 ms, it dismisses only if the fragment is still attached, since the
                // user may have left in the meantime.
                Handler(requireActivity().mainLooper).postDelayed({
                   if (!isAdded) return@postDelayed
                   dismissAfterSuccess()
                }, 1500)
            }

            PartialFullInViewModel.InfoState.FAILURE -> {
                failureMessageTextView.text = viewModel.message

                mainView.visibility = View.GONE
                loadingView.visibility = View.GONE
                successView.visibility = View.GONE
                failureView.visibility = View.VISIBLE


                // After 3000 ms, the form comes back with the typed text intact, so the user can
                // edit it and retry.
                Handler(requireActivity().mainLooper).postDelayed({
                    resetToIdle()
                }, 3000)
            }
        }
    }

    /**
     * Only the success path calls the parent's onDismissListener; cancelling just dismisses.
     */
    private fun dismissAfterSuccess() {
        dismissAllowingStateLoss()
        parentViewModel.onDismissListener()
    }

    /**
     * Going through the view model also writes IDLE to saved state, so a recreated dialog does not
     * show the failure panel again.
     */
    private fun resetToIdle() {
        viewModel.postState(PartialFullInViewModel.InfoState.IDLE)
    }


    /**
     * Takes no arguments; all input comes from the activity's FullInViewModel.
     */
    companion object Factory {
        fun create(): PartialFullInDialog {
            return PartialFullInDialog()
        }
    }
}
