/*
 * Shows a non-cancelable form for recording a damaged quantity and comment against the load
 * report, delivery and SKU currently selected in the activity's FullInViewModel. Save builds a
 * MarkDamageReq and hands it to MarkDamageViewModel. That view model's infoState LiveData then
 * drives updateView, which shows one of four panels: form, loading, success or failure. A success
 * closes the dialog after 1.5 s and notifies the parent fragment's DismissibleViewModel; a failure
 * returns to the form after 3 s. onPrepare reads views that initViews assigns, so initViews has to
 * run first or the lateinit fields throw.
 */
package com.braveria.zapp.fullin.markdamage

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
import com.braveria.zapp.api.dto.MarkDamageReq
import com.braveria.zapp.api.dto.Sku2
import com.braveria.zapp.base.DismissibleViewModel
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.fullin.FullInViewModel
import com.braveria.zapp.fullin.markdamage.MarkDamageViewModel.InfoState
import com.braveria.zapp.utils.KeyboardUtils

class MarkDamageDialog : LayoutFragment(R.layout.full_in_dialog_mark_damage) {
    companion object Factory {
        /**
         * Takes no arguments; everything the dialog needs comes from the activity and parent
         * fragment view models.
         */
        fun newInstance() = MarkDamageDialog()
    }

    private lateinit var viewModel: MarkDamageViewModel
    private lateinit var activityViewModel: FullInViewModel
    private lateinit var parentViewModel: DismissibleViewModel<Sku2>

    private lateinit var cancelButton: MaterialButton
    private lateinit var saveButton: MaterialButton

    private lateinit var quantityInputEditText: TextInputEditText
    private lateinit var commentInputEditText: TextInputEditText

    private lateinit var successMessageTextView: TextView
    private lateinit var failureMessageTextView: TextView
    private lateinit var dispatchQuantityTextView: TextView

    private lateinit var mainView: ViewGroup
    private lateinit var loadingView: ViewGroup
    private lateinit var successView: ViewGroup
    private lateinit var failureView: ViewGroup


    override fun onStart() {
        super.onStart()
        // Gives the dialog window full screen width and a height fitting its content; the ?. calls
        // do nothing when there is no dialog or window yet.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    override fun initViews(view: View) {
        // Back press and outside taps do not close the dialog; it closes only via Cancel or the
        // timed close after a success.
        isCancelable = false
        cancelButton = view.findViewById(R.id.cancelButton)
        saveButton = view.findViewById(R.id.saveButton)
        val quantityInputLayout: TextInputLayout = view.findViewById(R.id.quantityInputLayout)
        val commentInputLayout: TextInputLayout = view.findViewById(R.id.commentInputLayout)
        quantityInputEditText = view.findViewById(R.id.quantityInputEditText)
        commentInputEditText = view.findViewById(R.id.commentInputEditText)
        successMessageTextView = view.findViewById(R.id.successMessageTextView)
        failureMessageTextView = view.findViewById(R.id.failureMessageTextView)
        dispatchQuantityTextView = view.findViewById(R.id.dispatchQuantityTextView)
        mainView = view.findViewById(R.id.mainView)
        loadingView = view.findViewById(R.id.loadingView)
        successView = view.findViewById(R.id.successView)
        failureView = view.findViewById(R.id.failureView)
        quantityInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Save is enabled only while the quantity field holds text; the comment is
                // optional, and the quantity is not otherwise checked here.
                saveButton.isEnabled = s.isNotEmpty()
            }
        })

        cancelButton.setOnClickListener { this.onCancelClick(it) }
        saveButton.setOnClickListener { this.onSaveClick(it) }
    }


    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Hides the keyboard opened in onPrepare before dismissing; nothing is submitted.
        KeyboardUtils.hideKeyboard(context, quantityInputEditText)
        dismiss()
    }

    private fun onSaveClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Identifiers come from the current selections in FullInViewModel; quantity and comment
        // are sent as the raw field text, so an untouched comment field is sent as an empty
        // string.
        val req = MarkDamageReq(
            planRouteId = activityViewModel.selectedLoadReport.loadReportId,
            deliveryId = activityViewModel.selectedDelivery.deliveryId,
            skuId = activityViewModel.selectedSku.skuId,
            quantity = quantityInputEditText.text.toString(),
            comment = commentInputEditText.text.toString(),
        )
        // The outcome arrives later through infoState and is rendered by updateView.
        viewModel.submitReport(req)
    }


    private fun onStateChanged(state: InfoState) {
        updateView(state)
    }


    private fun updateView(state: InfoState) {
        // Each branch sets all four panels, so exactly one is visible whatever state came before.
        when (state) {
            InfoState.IDLE -> {
                mainView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
                successView.visibility = View.GONE
                failureView.visibility = View.GONE
            }

            InfoState.LOADING -> {
                KeyboardUtils.hideKeyboard(activity, quantityInputEditText)
                mainView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
                successView.visibility = View.GONE
                failureView.visibility = View.GONE
            }

            InfoState.SUCCESS -> {
                // The view model assigns message before moving to SUCCESS or FAILURE, so it is
                // initialized when these branches read it.
                successMessageTextView.text = viewModel.message
                mainView.visibility = View.GONE
                loadingView.visibility = View.GONE
                successView.visibility = View.VISIBLE
                failureView.visibility = View.GONE

                // Keeps the success message on screen for 1500 ms before closeAfterSuccess runs.
                Handler(requireActivity().mainLooper).postDelayed(
                    { this.closeAfterSuccess() }, 1500
                )
            }

            InfoState.FAILURE -> {
                failureMessageTextView.text = viewModel.message
                mainView.visibility = View.GONE
                loadingView.visibility = View.GONE
                successView.visibility = View.GONE
                failureView.visibility = View.VISIBLE

                // After 3000 ms the state returns to IDLE, which brings the form back with the
                // typed entries still in place for another try.
                Handler(requireActivity().mainLooper).postDelayed({ this.resetState() }, 3000)
            }
        }
    }


    private fun closeAfterSuccess() {
        // The delayed call can run after the fragment has been detached, in which case it does
        // nothing.
        if (!isAdded) return
        // Allows dismissing even after the host's state has been saved, which a delayed callback
        // can run into.
        dismissAllowingStateLoss()
        parentViewModel.onDismissListener()
    }


    private fun resetState() {
        // Goes through the view model so IDLE is also written to SavedStateHandle.
        viewModel.setInfoState(InfoState.IDLE)
    }


    override fun onPrepare() {
        // The dialog's own view model comes from the app's factory; FullInViewModel is shared with
        // the activity, and DismissibleViewModel with the parent fragment, where parentFragment!!
        // throws if there is none.
        val viewModelFactory = App.getInstance().createViewModelFactory(this)
        viewModel = ViewModelProvider(this, viewModelFactory)[MarkDamageViewModel::class.java]
        activityViewModel = ViewModelProvider(requireActivity())[FullInViewModel::class.java]
        parentViewModel =
            ViewModelProvider(parentFragment!!)[DismissibleViewModel::class.java] as DismissibleViewModel<Sku2>

        // Observe changes
        viewModel.infoState.observe(this) { this.onStateChanged(it) }

        dispatchQuantityTextView.text = activityViewModel.selectedSku.quantityLabel

        val damagedQuantity = activityViewModel.selectedSku.damagedQuantity
        // A SKU already marked damaged reopens with its earlier quantity and comment filled in for
        // editing.
        if (damagedQuantity != null) {
            quantityInputEditText.setText(damagedQuantity.toString())
            commentInputEditText.setText(activityViewModel.selectedSku.damagedComment)
        }
        // Cancel and the LOADING state hide this keyboard again.
        KeyboardUtils.showKeyboard(context, quantityInputEditText)
    }


    override fun onInitData() {
    }


    override fun onViewReady() {
    }
}
