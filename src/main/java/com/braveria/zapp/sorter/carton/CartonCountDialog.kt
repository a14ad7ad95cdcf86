/*
 * A dialog fragment that collects a new carton count for the delivery selected in the
 * activity-scoped SorterViewModel and submits it through CartonCountViewModel. Each InfoState it
 * observes makes exactly one of four panels visible: the input form, a loader, a success message
 * or a failure message. On success it waits 1500 ms, closes itself and notifies the parent
 * fragment's DismissibleViewModel. On failure it waits 1500 ms and posts IDLE, which brings the
 * form back with its text kept for a retry.
 */
package com.braveria.zapp.sorter.carton

import android.os.Handler
import android.text.Editable
import android.text.TextUtils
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
import com.braveria.zapp.delivery.dto.Delivery
import com.braveria.zapp.delivery.dto.UpdateCartonCountRequest
import com.braveria.zapp.sorter.SorterViewModel
import com.braveria.zapp.utils.KeyboardUtils
import com.braveria.zapp.utils.toSpanned

/**
 * This dialog asks sorters to update the carton count of a delivery
 */
class CartonCountDialog : LayoutFragment(R.layout.sorter_dialog_update_carton_count) {

    /**
     * Takes no arguments, because the load report and delivery are read from SorterViewModel when
     * save is pressed.
     */
    companion object {

        fun newInstance() = CartonCountDialog()
    }

    /**
     * Scoped to this fragment, so the submit state belongs to the dialog rather than to its host.
     */
    private lateinit var viewModel: CartonCountViewModel
    /**
     * Shared with the host activity; it supplies the selected load report and delivery for both
     * the title and the request.
     */
    private lateinit var activityViewModel: SorterViewModel
    /**
     * Scoped to the parent fragment and notified only after a successful save closes the dialog.
     */
    private lateinit var parentViewModel: DismissibleViewModel<Delivery>

    // View elements
    private lateinit var titleView: TextView
    private lateinit var successMessageView: TextView
    private lateinit var failureMessageView: TextView
    /**
     * Only one of these four panels is VISIBLE at a time; the others are INVISIBLE, so they still
     * take up their layout space.
     */
    private lateinit var mainView: ViewGroup
    private lateinit var loadingView: ViewGroup
    private lateinit var successView: ViewGroup
    private lateinit var failureView: ViewGroup
    private lateinit var textInputEditText: TextInputEditText
    private lateinit var cancelButton: MaterialButton
    private lateinit var saveButton: MaterialButton

    /**
     * Stretches the dialog window to full width with a content-sized height; a null dialog or
     * window leaves the size unchanged.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews(view: View) {
        // Back presses and outside taps do not close the dialog, so it closes only through the
        // cancel button or the success path.
        isCancelable = false

        cancelButton = view.findViewById(R.id.cancelButton)
        saveButton = view.findViewById(R.id.saveButton)
        textInputEditText = view.findViewById(R.id.textInputEditText)
        val textInputLayout: TextInputLayout = view.findViewById(R.id.textInputLayout)
        titleView = view.findViewById(R.id.titleTextView)
        successMessageView = view.findViewById(R.id.successMessageTextView)
        failureMessageView = view.findViewById(R.id.failureMessageTextView)
        mainView = view.findViewById(R.id.mainView)
        loadingView = view.findViewById(R.id.loadingView)
        successView = view.findViewById(R.id.successView)
        failureView = view.findViewById(R.id.failureView)

        KeyboardUtils.showKeyboard(context, textInputEditText)
        textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Only emptiness is checked here, so any non-empty text enables saving.
                saveButton.isEnabled = editable.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        cancelButton.setOnClickListener {
            // Hides the keyboard before dismissing, since the dialog opened it on creation.
            KeyboardUtils.hideKeyboard(context, textInputEditText)
            dismiss()
        }

        saveButton.setOnClickListener {
            // The request is built from the current selection at click time; the count goes out as
            // the raw field text, and the load report id is sent as planRouteId.
            val req = UpdateCartonCountRequest(
                planRouteId = activityViewModel.selectedLoadReport.loadReportId,
                deliveryId = activityViewModel.selectedDelivery.deliveryId,
                cartonCount = textInputEditText.text.toString()
            )

            viewModel.submitCartonCount(req)
        }
    }

    override fun onPrepare() {
        // Create view model
        val factory = App.getInstance().createViewModelFactory(this)
        viewModel = ViewModelProvider(this, factory).get(CartonCountViewModel::class.java)
        activityViewModel = ViewModelProvider(requireActivity()).get(SorterViewModel::class.java)
        // Requires this dialog to be shown from inside a parent fragment, because the !! throws
        // otherwise; the result is cast unchecked to the Delivery type.
        parentViewModel = ViewModelProvider(parentFragment!!).get(DismissibleViewModel::class.java) as DismissibleViewModel<Delivery>

        // Register view model observers
        viewModel.infoState.observe(this) { applyState(it) }

        // Update title
        titleView.text = TextUtils.concat("Carton count of ", activityViewModel.selectedDelivery.deliveryLabel.toSpanned())
    }

    override fun onInitData() {}

    override fun onViewReady() {}

    //-----------------------------------------------
    // Private implementation
    //-----------------------------------------------

    private fun applyState(infoState: CartonCountViewModel.InfoState) {
        // Each branch sets all four panels, so the screen never depends on the previous state.
        when (infoState) {
            CartonCountViewModel.InfoState.IDLE -> {
                mainView.visibility = View.VISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }
            CartonCountViewModel.InfoState.LOADING -> {
                // Hides the keyboard as the form is replaced by the loader.
                KeyboardUtils.hideKeyboard(activity, textInputEditText)
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.VISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }
            CartonCountViewModel.InfoState.SUCCESS -> {
                successMessageView.text = viewModel.message
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.VISIBLE
                failureView.visibility = View.INVISIBLE

                // After 1500 ms the dialog closes only if it is still attached;
                // dismissAllowingStateLoss lets this run even after the state has been saved, and
                // the parent is notified after the dismiss.
                Handler(requireActivity().mainLooper).postDelayed({
                    if (!isAdded) return@postDelayed
                    dismissAllowingStateLoss()
                    parentViewModel.onDismissListener()
                }, 1500)
            }
            CartonCountViewModel.InfoState.FAILURE -> {
                failureMessageView.text = viewModel.message
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.VISIBLE

                // After 1500 ms IDLE is posted through the view model, so the saved state returns
                // to IDLE as well as the screen.
                Handler(requireActivity().mainLooper)
                    .postDelayed({ viewModel.postInfoState(CartonCountViewModel.InfoState.IDLE) }, 1500)
            }
        }

    }
}
