/*
 * A confirmation dialog for a pending add, edit or remove request on the sorter held by the
 * activity-scoped SorterManagerViewModel. onPrepare fetches that shared view model, observes its
 * action and status LiveData and fills in the sorter's name and phone. The status then decides
 * which of four panels is visible. Save calls submit, and the view model reports the outcome back
 * through statusLiveData. initViews has to run before onPrepare, because onPrepare writes to the
 * text views it binds. A click handler also reads parentViewModel, so a click before onPrepare
 * would throw on that lateinit field.
 */
package com.braveria.zapp.sortermanager.crud

import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.braveria.zapp.R
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.sortermanager.SorterManagerViewModel

@SuppressLint("SetTextI18n")
class SorterManagerDialog : LayoutFragment(R.layout.sorter_manager_dialog_crud) {

    companion object {
        fun newInstance(): SorterManagerDialog {
            return SorterManagerDialog()
        }
    }

    init {
        // Back presses and outside taps do not close the dialog. It closes only through the cancel
        // button or the timed close after a success or failure result.
        isCancelable = false
    }

    /**
     * Assigned in onPrepare from the activity's ViewModelProvider, so this dialog and the screen
     * that opened it read and write the same state.
     */
    lateinit var parentViewModel: SorterManagerViewModel

    /**
     * Exactly one of these four panels is visible per status. INVISIBLE keeps each panel's space
     * in the layout, so the dialog's height does not jump between states.
     */
    lateinit var mainView: View
    lateinit var loadingView: View
    lateinit var successView: View
    lateinit var failureView: View

    lateinit var titleTextView: TextView
    lateinit var successMessageTextView: TextView
    lateinit var failureMessageTextView: TextView
    lateinit var saveButton: View
    lateinit var cancelButton: View

    lateinit var fullNameTextView: TextView
    lateinit var phoneNumberTextView: TextView

    /**
     * Any other action value, including null from LiveData, leaves the title unchanged.
     */
    private fun showOperationTitle(action: SorterManagerViewModel.Action) {
        when (action) {
            SorterManagerViewModel.Action.CREATE -> {
                titleTextView.text = "Confirm \u201cAdd Sorter\u201d request"
            }
            SorterManagerViewModel.Action.UPDATE -> {
                titleTextView.text = "Confirm \u201cEdit Sorter\u201d request"
            }
            SorterManagerViewModel.Action.DELETE -> {
                titleTextView.text = "Confirm \u201cRemove Sorter\u201d request"
            }
            else -> {}
        }
    }

    /**
     * A null or unlisted status changes no visibility.
     */
    private fun showResultState(status: SorterManagerViewModel.Status?) {
        when (status) {
            SorterManagerViewModel.Status.IDLE -> {
                mainView.visibility = View.VISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }
            SorterManagerViewModel.Status.LOADING -> {
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.VISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }
            SorterManagerViewModel.Status.SUCCESS -> {
                successMessageTextView.text = parentViewModel.successMessage
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.VISIBLE
                failureView.visibility = View.INVISIBLE
                // Show the result briefly, then reset, close and go back to the home screen
                Handler().postDelayed(Runnable {
                    // The dialog may already be gone after 1.5 s, for example through cancel.
                    // Resetting to IDLE before dismissing stops LiveData from replaying SUCCESS to
                    // the next dialog's observer, which would otherwise close that dialog at once.
                    if (!isAdded) return@Runnable
                    parentViewModel.statusLiveData.setValue(SorterManagerViewModel.Status.IDLE)
                    this.dismissAllowingStateLoss()
                    parentViewModel.screenLiveData.setValue(SorterManagerViewModel.Screen.HOME_SCREEN)
                }, 1500)
            }
            SorterManagerViewModel.Status.FAILURE -> {
                failureMessageTextView.text = parentViewModel.failureMessage
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.VISIBLE
                // Show the error briefly, then reset and close
                Handler().postDelayed(Runnable {
                    // Same reset as for success, but no screen change follows, so the user stays
                    // where they were.
                    if (!isAdded) return@Runnable
                    parentViewModel.statusLiveData.setValue(SorterManagerViewModel.Status.IDLE)
                    this.dismissAllowingStateLoss()
                }, 1500)
            }
            else -> {}
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        // The window exists by onStart, so the dialog is stretched to full width here, and its
        // height follows its content.
        if (dialog != null && dialog.window != null) {
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onInitData() {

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

        saveButton.setOnClickListener {
            // Nothing changes here directly; the LOADING, SUCCESS or FAILURE panels appear only
            // when the view model posts that status.
            parentViewModel.submit()
        }
        cancelButton.setOnClickListener {
            // Closes without touching any view model state.
            this.dismissAllowingStateLoss()
        }
    }

    override fun onViewReady() {

    }

    override fun onPrepare() {
        val viewModel = ViewModelProvider(requireActivity()).get(SorterManagerViewModel::class.java)
        parentViewModel = viewModel
        // Both observers use the fragment as lifecycle owner. LiveData delivers its current value
        // on start, so the title and panel match the state when the dialog opens.
        parentViewModel.actionLiveData.observe(this, { action -> this.showOperationTitle(action) })
        parentViewModel.statusLiveData.observe(this, { status -> this.showResultState(status) })

        fullNameTextView.text = "${parentViewModel.sorter.firstName} ${parentViewModel.sorter.lastName}"
        phoneNumberTextView.text = parentViewModel.sorter.phoneNumber
    }
}
