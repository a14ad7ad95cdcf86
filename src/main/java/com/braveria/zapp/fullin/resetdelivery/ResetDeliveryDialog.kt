/*
 * Shows a confirmation dialog for resetting the full-in of the delivery currently selected in the
 * activity-scoped FullInViewModel, then shows how the request goes. Tapping confirm sends the
 * selected load report and delivery IDs to ResetDeliveryViewModel. The dialog observes that
 * model's InfoState, and each state shows exactly one of four panels. On SUCCESS the dialog waits
 * 1.5 s, dismisses itself and fires the parent fragment's DismissibleViewModel listener. On
 * FAILURE it goes back to the confirmation panel after 1.5 s. The views bound in initViews must
 * exist before onPrepare sets the title and the observer starts switching panels.
 */
package com.braveria.zapp.fullin.resetdelivery

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.DismissibleViewModel
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.fullin.FullInViewModel
import com.braveria.zapp.utils.toSpanned

class ResetDeliveryDialog : LayoutFragment(R.layout.full_in_dialog_reset_delivery) {

    private lateinit var viewModel: ResetDeliveryViewModel
    private lateinit var activityViewModel: FullInViewModel

    private lateinit var cancelButton: MaterialButton
    private lateinit var confirmButton: MaterialButton
    private lateinit var successMessageTextView: TextView
    private lateinit var failureMessageTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var mainView: ViewGroup
    private lateinit var loadingView: ViewGroup
    private lateinit var successView: ViewGroup
    private lateinit var failureView: ViewGroup
    /**
     * Main-thread handler used only for the success auto-dismiss, so onDestroyView can cancel that
     * callback as a group.
     */
    private val autoDismissHandler = Handler(Looper.getMainLooper())

    companion object {
        fun create(): ResetDeliveryDialog {
            return ResetDeliveryDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog window fill the screen width while its height follows the content; the
        // window is reached through the nullable dialog, so nothing happens when no dialog exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onPrepare() {
        // Scoped to this dialog, so the request state survives configuration changes but not
        // dismissal of the fragment.
        viewModel = ViewModelProvider(this, App.getInstance().createViewModelFactory(this)).get(
            ResetDeliveryViewModel::class.java
        )

        // Resolved from the activity's store, so it is the same instance the other screens of that
        // activity use, and it supplies the selected delivery and load report.
        activityViewModel = ViewModelProvider(requireActivity()).get(FullInViewModel::class.java)

        // LiveData delivers its current value when observation starts, so a restored SUCCESS or
        // FAILURE is shown again right away.
        viewModel.infoStateLiveData.observe(this) { state: ResetDeliveryViewModel.InfoState ->
            this.onStateChanged(state)
        }
        // The outlet name is placed inside HTML markup, which toSpanned turns into the styled
        // title text.
        val title = String.format("<font>⚠️ Reset full-in of <b>%s</b></font>", activityViewModel.selectedDelivery.outletName)
        titleTextView.text = title.toSpanned()
    }

    private fun onStateChanged(state: ResetDeliveryViewModel.InfoState) {
        showState(state)
    }

    // Closes the dialog after a short delay and notifies the parent fragment.
    private fun scheduleAutoDismiss() {
        // Resolved from the parent fragment's store, so requireParentFragment throws if this
        // dialog was not hosted by a fragment.
        val dismissibleViewModel =
            ViewModelProvider(requireParentFragment()).get(DismissibleViewModel::class.java)
        autoDismissHandler.postDelayed(
            { dismissAndRefresh(dismissibleViewModel) }, 1500
        )
    }

    override fun onDestroyView() {
        // Drops the pending auto-dismiss so it cannot dismiss or notify after the view is gone.
        autoDismissHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun dismissAndRefresh(dismissibleViewModel: DismissibleViewModel<*>) {
        // Unlike dismiss, this does not throw when the host has already saved its state, which can
        // happen during the 1.5 s delay.
        dismissAllowingStateLoss()
        dismissibleViewModel.onDismissListener.invoke()
    }

    private fun showState(state: ResetDeliveryViewModel.InfoState) {
        // Hidden panels use INVISIBLE rather than GONE, so they keep their space in the layout.
        when (state) {
            ResetDeliveryViewModel.InfoState.LOADING -> {
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.VISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }

            ResetDeliveryViewModel.InfoState.IDLE -> {
                mainView.visibility = View.VISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }

            ResetDeliveryViewModel.InfoState.SUCCESS -> {
                // message is always assigned before SUCCESS or FAILURE is set, so the lateinit
                // read here does not throw.
                successMessageTextView.text = viewModel.message
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.VISIBLE
                failureView.visibility = View.INVISIBLE
                // Runs on every SUCCESS delivery, including one re-delivered after recreation,
                // which starts a fresh 1.5 s countdown.
                scheduleAutoDismiss()
            }

            ResetDeliveryViewModel.InfoState.FAILURE -> {
                failureMessageTextView.text = viewModel.message
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.VISIBLE

                // Return to the confirmation view after a short delay.
                Handler(requireActivity().mainLooper).postDelayed(
                    { resetToIdle() }, 1500
                )
            }
        }
    }

    private fun resetToIdle() {
        // Goes through the view model rather than showState, so IDLE is also written to saved
        // state.
        viewModel.setInfoState(ResetDeliveryViewModel.InfoState.IDLE)
    }

    override fun onInitData() {
    }

    override fun initViews(view: View) {
        cancelButton = view.findViewById(R.id.cancelButton)
        confirmButton = view.findViewById(R.id.confirmButton)
        successMessageTextView = view.findViewById(R.id.successMessageTextView)
        failureMessageTextView = view.findViewById(R.id.failureMessageTextView)
        titleTextView = view.findViewById(R.id.titleTextView)
        mainView = view.findViewById(R.id.mainView)
        loadingView = view.findViewById(R.id.loadingView)
        successView = view.findViewById(R.id.successView)
        failureView = view.findViewById(R.id.failureView)
        cancelButton.setOnClickListener { this.onCancelClicked() }
        confirmButton.setOnClickListener { this.onConfirmClicked() }
    }

    private fun onCancelClicked() {
        dismiss()
    }

    private fun onConfirmClicked() {
        // The IDs are read when the button is tapped, so they reflect the selection at that
        // moment.
        viewModel.requestReset(activityViewModel.selectedLoadReport.loadReportId, activityViewModel.selectedDelivery.deliveryId)
    }

    override fun onViewReady() {
    }
}
