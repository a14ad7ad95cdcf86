/*
 * Shows a confirmation dialog for flipping the vehicle-returned flag of the load report selected
 * in the activity-scoped FullInViewModel. onPrepare gets both view models, observes
 * VehicleConfirmViewModel's infoState and fills the title and description; that last step writes
 * to views, so initViews must have run first. Confirm sends the request, and each state change
 * shows one of four panels. Success closes the dialog after 1500 ms and notifies the parent, while
 * failure returns to the main panel after 1500 ms.
 */
package com.braveria.zapp.fullin.vehicle

import android.annotation.SuppressLint
import android.os.Handler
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

class VehicleConfirmDialog: LayoutFragment(R.layout.full_in_dialog_vehicle_confirmation) {

    private lateinit var viewModel : VehicleConfirmViewModel
    private lateinit var activityViewModel : FullInViewModel
    private lateinit var successMessageTextView: TextView
    private lateinit var failureMessageTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var mainView: ViewGroup
    private lateinit var loadingView: ViewGroup
    private lateinit var successView: ViewGroup
    private lateinit var failureView: ViewGroup
    private lateinit var cancelButton: MaterialButton
    private lateinit var confirmButton: MaterialButton
    companion object {
        fun newInstance() = VehicleConfirmDialog()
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

        cancelButton.setOnClickListener(this::onCancelClicked)
        confirmButton.setOnClickListener(this::onConfirmClicked)
    }

    override fun onPrepare() {
        // Scoped to this dialog, so the load state and message are kept separate from other
        // screens and survive configuration changes.
        viewModel = ViewModelProvider(this, App.getInstance().createViewModelFactory(this))[VehicleConfirmViewModel::class.java]
        // Activity scope gives the dialog the same selectedLoadReport that the launching screen
        // set.
        activityViewModel = ViewModelProvider(requireActivity())[FullInViewModel::class.java]
        // LiveData replays its current value on observe, so a restored SUCCESS or FAILURE panel is
        // shown again after recreation; for SUCCESS this also schedules the dismissal again.
        viewModel.infoState.observe(this, this::onLoadStateChanged)

        bindTitleAndDescription()

    }

    // Closes the dialog shortly after a successful update and notifies the parent screen.
    private fun scheduleAutoDismiss() {
        // Resolved before the delay, while the fragment is attached; requireParentFragment throws
        // if there is no parent fragment.
        val dismissibleViewModel = ViewModelProvider(requireParentFragment())[DismissibleViewModel::class.java]
        Handler(requireActivity().mainLooper).postDelayed({
            // If the dialog was cancelled or detached within the 1.5 seconds, nothing is dismissed
            // or acknowledged.
            if (!isAdded) return@postDelayed
            dismissAndAcknowledge(dismissibleViewModel)
        }, 1500)
    }

    private fun dismissAndAcknowledge(dismissibleViewModel: DismissibleViewModel<*>) {
        // The delayed callback can run after state has been saved, where a plain dismiss would
        // throw.
        dismissAllowingStateLoss()
        dismissibleViewModel.onDismissListener()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        // The view model sends the inverse of the current flag, so a report with vehicleReturned
        // false requests true.
        viewModel.submitLoadReport(activityViewModel.selectedLoadReport)
    }

    private fun onLoadStateChanged(loadState: VehicleConfirmViewModel.LoadState) {
        applyState(loadState)
    }

    @SuppressLint("SetTextI18n")
    private fun applyState(loadState: VehicleConfirmViewModel.LoadState){
        // Exactly one panel is VISIBLE per state; INVISIBLE keeps the others' space in the layout,
        // so the dialog does not resize between states.
        when(loadState){
            VehicleConfirmViewModel.LoadState.IDLE -> {
                mainView.visibility = View.VISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }
            VehicleConfirmViewModel.LoadState.LOADING -> {
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.VISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }
            VehicleConfirmViewModel.LoadState.SUCCESS -> {
                successMessageTextView.text = viewModel.message
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.VISIBLE
                failureView.visibility = View.INVISIBLE
                scheduleAutoDismiss()
            }
            VehicleConfirmViewModel.LoadState.FAILURE -> {
                failureMessageTextView.text = viewModel.message
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.VISIBLE
                // Going back to IDLE shows the main panel again so the user can retry confirm;
                // setInfoState also saves IDLE to saved state.
                Handler(requireActivity().mainLooper).postDelayed({
                    returnToIdle()
                }, 1500)
            }
        }
    }

    private fun returnToIdle() {
        viewModel.setInfoState(VehicleConfirmViewModel.LoadState.IDLE)
    }

    @SuppressLint("SetTextI18n")
    private fun bindTitleAndDescription(){
        val title : String
        val description : String
        // Text follows the current flag: false asks to mark the return, true asks to undo it.
        if (!activityViewModel.selectedLoadReport.vehicleReturned){
            title = "⚠️ Confirm return of vehicle # "+ activityViewModel.selectedLoadReport.vehicleNumber
            description = "DM cannot complete deliveries after vehicle return is marked!"
        }else {
            title = "⚠️ Undo return of vehicle # "+ activityViewModel.selectedLoadReport.vehicleNumber
            description = "DM can resume delivery completion"
        }

        titleTextView.text = title
        descriptionTextView.text = description
    }

    override fun onInitData() {
    }

    override fun onViewReady() {
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then; the dialog spans the full width
        // and its height fits the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

}
