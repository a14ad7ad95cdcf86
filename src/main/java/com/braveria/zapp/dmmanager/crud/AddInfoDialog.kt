/*
 * Shows a confirmation dialog for a DM add, edit or remove request, using the activity-scoped
 * DmManagerViewModel. After the views are bound, onPrepare subscribes to the model's operation and
 * status and fills in the name and phone from its form data. Save calls the model's submit. Each
 * status change then goes to renderState, which shows exactly one of four panels. A success or
 * failure panel stays up for one second. The dialog then resets the status to IDLE and closes
 * itself, and on success it also sends the model to the home screen.
 */
package com.braveria.zapp.dmmanager.crud

import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.braveria.zapp.R
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.dmmanager.DmManagerViewModel

@SuppressLint("SetTextI18n")
class AddInfoDialog: LayoutFragment(R.layout.dm_manager_dialog_update_dm) {

    companion object {
        /**
         * Takes no arguments because all content comes from the shared view model, so its formData
         * should be filled before this dialog is shown.
         */
        fun newUpdateDmDialog(): AddInfoDialog = AddInfoDialog()
    }
    lateinit var parentViewModel: DmManagerViewModel

    init {
        // Back presses and outside taps do not close the dialog, so it closes only through the
        // cancel button or the timed reset after a result.
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()
        // Makes the window as wide as the screen and as tall as its content; this runs in onStart
        // because the dialog window exists by then.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, // width
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    override fun initViews(view: View) {
        mainView = view.findViewById(R.id.mainView)
        loadingView = view.findViewById(R.id.loadingView)
        successView = view.findViewById(R.id.successView)
        failureView = view.findViewById(R.id.failureView)

        titleTextView = view.findViewById(R.id.titleTextView)
        successMessageTextView = view.findViewById(R.id.successMessageTextView)
        failureMessageTextView = view.findViewById(R.id.failureMessageTextView)

        saveButton = view.findViewById(R.id.saveButton)
        cancelButton = view.findViewById(R.id.cancelButton)

        fullNameTextView = view.findViewById(R.id.fullNameTextView)
        phoneNumberTextView = view.findViewById(R.id.phoneNumberTextView)

        saveButton.setOnClickListener { onSaveClicked(it) }
        cancelButton.setOnClickListener { onCancelClicked(it) }
    }

    override fun onInitData() {
    }

    override fun onViewReady() {
    }
    override fun onPrepare() {
        // Scoped to the activity, so this dialog shares one model instance with everything else in
        // that activity that asks for it. The text views used below must already be bound by
        // initViews.
        parentViewModel = ViewModelProvider(requireActivity())[DmManagerViewModel::class.java]

        parentViewModel.crudOperation.observe(this) {
            updateTitle(it)
        }

        parentViewModel.status.observe(this) {
            renderState(it)
        }

        // Set once here and not observed, so changes to formData while the dialog is open are not
        // shown.
        fullNameTextView.text = parentViewModel.formData.firstName + " " + parentViewModel.formData.lastName
        phoneNumberTextView.text = parentViewModel.formData.phoneNumber
    }

    private fun renderState(state: DmManagerViewModel.UiState) {
        when (state) {
            DmManagerViewModel.UiState.IDLE -> {
                mainView.visibility = View.VISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }
            DmManagerViewModel.UiState.LOADING-> {
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.VISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }
            DmManagerViewModel.UiState.SUCCESS -> {
                successMessageTextView.text = parentViewModel.successMessage
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.VISIBLE
                failureView.visibility = View.INVISIBLE

                // The status is reset to IDLE before dismissing, so a later observer of this
                // LiveData starts on the main panel instead of receiving SUCCESS again. The
                // isAdded check skips all of this if the fragment was removed during the
                // one-second wait.
                Handler().postDelayed({
                    if (!isAdded) return@postDelayed
                    parentViewModel.status.value = DmManagerViewModel.UiState.IDLE
                    dismissAllowingStateLoss()
                    parentViewModel.destination.value = DmManagerViewModel.Destination.HOME_SCREEN
                }, 1000)
            }
            DmManagerViewModel.UiState.FAILURE -> {
                failureMessageTextView.text = parentViewModel.errorMessage
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.VISIBLE

                // Same one-second reset as on success, but the destination is not changed, so the
                // user stays on the current screen.
                Handler().postDelayed({
                    if (!isAdded) return@postDelayed
                    parentViewModel.status.value = DmManagerViewModel.UiState.IDLE
                    dismissAllowingStateLoss()
                }, 1000)
            }
            else -> {
            }
        }
    }

    private fun updateTitle(operation: DmManagerViewModel.CrudOperation) {
        // Operation values other than these three leave the title unchanged.
        when (operation) {
            DmManagerViewModel.CrudOperation.CREATE -> {
                titleTextView.text = "Confirm “add DM” request"
            }
            DmManagerViewModel.CrudOperation.UPDATE -> {
                titleTextView.text = "Confirm “edit DM” request"
            }
            DmManagerViewModel.CrudOperation.DELETE -> {
                titleTextView.text = "Confirm “remove DM” request"
            }
            else -> {}
        }
    }

    private fun onSaveClicked(it: View) {
        // The dialog stays open; whatever status submit posts is picked up by the status observer
        // and rendered by renderState.
        parentViewModel.submit()
    }
    private fun onCancelClicked(it: View) {
        dismiss()
    }

    lateinit var titleTextView: TextView
    lateinit var failureMessageTextView: TextView
    lateinit var successMessageTextView: TextView

    lateinit var saveButton: View
    lateinit var cancelButton: View

    lateinit var mainView: View
    lateinit var loadingView: View
    lateinit var successView: View
    lateinit var failureView: View

    lateinit var fullNameTextView: TextView
    lateinit var phoneNumberTextView: TextView
}
