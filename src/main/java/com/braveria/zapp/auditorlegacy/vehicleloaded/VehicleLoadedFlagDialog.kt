/*
 * Shows a confirm-or-cancel dialog for marking the selected load report's vehicle as loaded. It
 * switches among main, loading, success and failure panels as the activity-wide AuditViewModel
 * state changes. Confirming only sends the update request, and every later panel change comes from
 * the observed state. On success it shows the view model's message and closes the dialog after 1.5
 * seconds. On failure it shows the error message and, after the same delay, sets the state back to
 * IDLE, which brings the main panel back.
 */
package com.braveria.zapp.auditorlegacy.vehicleloaded

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.braveria.zapp.R
import com.braveria.zapp.auditorlegacy.AuditViewModel
import com.braveria.zapp.auditorlegacy.AuditViewModel.AuditState
import com.braveria.zapp.base.LayoutFragment

class VehicleLoadedFlagDialog :
    LayoutFragment(R.layout.auditor_dialog_vehicle_loaded_flag) {

    /**
     * Obtained from the activity scope in onPrepare, so it is the same instance the hosting
     * activity and its other fragments use, and its state and messages are shared with them.
     */
    private lateinit var activityViewModel: AuditViewModel

    private lateinit var cancelButton: MaterialButton
    private lateinit var confirmButton: MaterialButton
    private lateinit var successMessageTextView: TextView
    private lateinit var failureMessageTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView

    private lateinit var mainView: ViewGroup
    private lateinit var loadingView: ViewGroup
    private lateinit var successView: ViewGroup
    private lateinit var failureView: ViewGroup

    private fun onCancelClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClicked(view: View) {
        // Sends the selected report's id with true. The dialog changes no panels here and waits
        // for the state observer to report loading, success or failure.
        activityViewModel.updateVehicleLoadedFlag(
            activityViewModel.getSelectedLoadReport().id,
            true
        )
    }

    private fun onViewStateChanged(state: AuditState) = showState(state)

    /**
     * Keeps exactly one of the four panels visible for each handled state. Using INVISIBLE rather
     * than GONE keeps each hidden panel's space in the layout.
     */
    private fun showState(state: AuditState) {
        when (state) {
            AuditState.IDLE -> {
                mainView.visibility = View.VISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }
            AuditState.LOADING -> {
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.VISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }
            AuditState.VEHICLE_LOADED_FLAG_SUCCESS -> {
                // Reads the message LiveData's value at this moment, so a null value leaves the
                // text empty.
                successMessageTextView.text = activityViewModel.getSuccessMessage().value
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.VISIBLE
                failureView.visibility = View.INVISIBLE
                // The isAdded check skips the dismissal when the fragment has already left its
                // activity during the 1500 ms wait, for example after Cancel was pressed.
                Handler(requireActivity().mainLooper).postDelayed({ if (isAdded) dismissAfterDelay() }, 1500)
            }
            AuditState.FAILURE -> {
                failureMessageTextView.text = activityViewModel.getErrorMessage().value
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.VISIBLE
                // Setting IDLE goes back through the observer and shows the main panel again, so
                // the user can confirm once more.
                Handler(requireActivity().mainLooper).postDelayed({ resetToIdle() }, 1500)
            }
            else -> Unit
        }
    }

    private fun dismissAfterDelay() {
        dismissAllowingStateLoss()
    }

    private fun resetToIdle() {
        activityViewModel.setState(AuditState.IDLE)
    }

    private fun setMessageTexts() {
        titleTextView.text = getString(R.string.are_you_sure_to_mark_vehicle_loaded)
        descriptionTextView.text =
            getString(R.string.you_cannot_continue_auditing_after_vehicle_is_marked_loaded)
    }

    /**
     * Runs after super.onStart so the dialog window exists, then stretches the dialog to full
     * width and sizes its height to the content.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initViews(view: View) {
        cancelButton = view.findViewById(R.id.cancelButton)
        confirmButton = view.findViewById(R.id.confirmButton)
        successMessageTextView = view.findViewById(R.id.successMessageTextView)
        failureMessageTextView = view.findViewById(R.id.failureMessageTextView)
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)

        mainView = view.findViewById(R.id.mainView)
        loadingView = view.findViewById(R.id.loadingView)
        successView = view.findViewById(R.id.successView)
        failureView = view.findViewById(R.id.failureView)

        cancelButton.setOnClickListener { onCancelClicked(it) }
        confirmButton.setOnClickListener { onConfirmClicked(it) }
    }

    override fun onPrepare() {
        activityViewModel = ViewModelProvider(requireActivity()).get(AuditViewModel::class.java)
        // Observes with the fragment itself as lifecycle owner. Each emitted state, including the
        // current one when the fragment becomes active, goes to showState.
        activityViewModel.getState().observe(this, ::onViewStateChanged)
        setMessageTexts()
    }

    override fun onInitData() = Unit

    override fun onViewReady() = Unit

    companion object {
        fun create() = VehicleLoadedFlagDialog()
    }
}
