/*
 * Shows a dialog for entering a comment on an excess-stock record and sends the result as a
 * create, update or delete through ExcessStockViewModel. The record being edited comes from the
 * activity-scoped FullInViewModel: when selectedExcessStock is set, the dialog opens in edit mode
 * and save updates that record, otherwise save creates a record for the selected load report. The
 * view model's LoadState decides which of four panels is visible: main, loading, success or
 * failure. Success shows the message and closes after 1500 ms, notifying the parent fragment's
 * DismissibleViewModel, while failure shows the message and returns to IDLE after 1500 ms so the
 * user can try again.
 */
package com.braveria.zapp.fullin.excess

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.api.dto.ExcessStockFullIn
import com.braveria.zapp.base.DismissibleViewModel
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.fullin.FullInViewModel
import com.braveria.zapp.utils.KeyboardUtils
import android.widget.TextView

class MarkExcessStockDialog : LayoutFragment(R.layout.full_in_dialog_mark_excess_stock_dialog) {
    private lateinit var viewModel: ExcessStockViewModel
    private lateinit var activityViewModel: FullInViewModel
    private lateinit var deleteButton: MaterialButton
    private lateinit var cancelButton: MaterialButton
    private lateinit var saveButton: MaterialButton
    private lateinit var textInputEditText: TextInputEditText
    private lateinit var titleTextView: TextView
    private lateinit var successMessageTextView: TextView
    private lateinit var failureMessageTextView: TextView
    private lateinit var mainView: ViewGroup
    private lateinit var loadingView: ViewGroup
    private lateinit var successView: ViewGroup
    private lateinit var failureView: ViewGroup
    /**
     * Main-thread handler for the success auto-dismiss. onDestroyView clears its pending callbacks
     * so the dismiss does not run after the view is gone.
     */
    private val autoDismissHandler = Handler(Looper.getMainLooper())

    private fun onCancelClicked(view: View) {
        // Hide the keyboard
        KeyboardUtils.hideKeyboard(view.context, textInputEditText)
        dismiss()
    }

    /**
     * Chooses between update and create from selectedExcessStock. A non-null record is updated by
     * its stockFullInId; otherwise a new record is attached to the selected load report's
     * loadReportId. The text watcher disables save while the field is empty.
     */
    private fun onSaveClicked(view: View) {
        val comment = textInputEditText.text.toString()
        val excessStock = activityViewModel.selectedExcessStock
        if (excessStock != null) {
            viewModel.updateExcessStock(excessStock.stockFullInId, comment)
        } else {
            viewModel.createExcessStock(
                activityViewModel.selectedLoadReport.loadReportId,
                comment
            )
        }
    }


    /**
     * Within this class the delete button is made visible only by showEditMode, which runs only
     * when selectedExcessStock is non-null, so the !! depends on that selection still being set.
     */
    private fun onDeleteClicked(view: View) {
        viewModel.deleteExcessStock(activityViewModel.selectedExcessStock!!.stockFullInId)
    }

    /**
     * The DismissibleViewModel is looked up from the parent fragment now, while the dialog is
     * still attached. The callback that fires 1500 ms later then only has to close the dialog and
     * notify it.
     */
    private fun scheduleAutoDismiss() {
        val looselyCoupledViewModel = ViewModelProvider(requireParentFragment()).get(DismissibleViewModel::class.java)
        autoDismissHandler.postDelayed(Runnable {
            this.dismissAfterSuccess(
                looselyCoupledViewModel
            )
        }, 1500)
    }

    /**
     * dismissAllowingStateLoss is used because the delayed call can arrive after the host has
     * saved its state, and a plain dismiss would throw there.
     */
    private fun dismissAfterSuccess(dismissibleViewModel: DismissibleViewModel<*>) {
        dismissAllowingStateLoss()
        dismissibleViewModel.onDismissListener()
    }

    /**
     * Each branch shows exactly one of the four panels and hides the other three.
     */
    private fun renderState(it: ExcessStockViewModel.LoadState) {
        when (it) {
            ExcessStockViewModel.LoadState.IDLE -> {
                mainView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
                successView.visibility = View.GONE
                failureView.visibility = View.GONE
            }

            ExcessStockViewModel.LoadState.LOADING -> {
                // The keyboard is hidden because the input panel is about to disappear.
                KeyboardUtils.hideKeyboard(activity, textInputEditText)
                mainView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
                successView.visibility = View.GONE
                failureView.visibility = View.GONE
            }

            ExcessStockViewModel.LoadState.SUCCESS -> {
                successMessageTextView.text = viewModel.message
                mainView.visibility = View.GONE
                loadingView.visibility = View.GONE
                successView.visibility = View.VISIBLE
                failureView.visibility = View.GONE

                scheduleAutoDismiss()
            }

            ExcessStockViewModel.LoadState.FAILURE -> {
                failureMessageTextView.text = viewModel.message
                mainView.visibility = View.GONE
                loadingView.visibility = View.GONE
                successView.visibility = View.GONE
                failureView.visibility = View.VISIBLE

                // After 1500 ms the failure panel gives way to IDLE, which shows the main panel
                // again with the typed comment still in place, ready for a retry.
                Handler(
                    requireActivity().getMainLooper()
                ).postDelayed(Runnable { this.resetToIdle() }, 1500)
            }
        }
    }

    private fun resetToIdle() {
        // Going through updateState also stores IDLE in saved state, so a recreated dialog does
        // not reopen on the failure panel.
        viewModel.updateState(ExcessStockViewModel.LoadState.IDLE)
    }

    /**
     * Fills the field with the existing comment and places the cursor at its end. For a
     * 12-character comment, the selection is set to index 12.
     */
    private fun showEditMode(excessStock: ExcessStockFullIn) {
        deleteButton.visibility = View.VISIBLE
        deleteButton.visibility = View.VISIBLE
        titleTextView.text = getString(R.string.edit_excess_stock_full_in_record)
        textInputEditText.setText(excessStock.comment)
        val length = excessStock.comment.length
        textInputEditText.setSelection(length)
    }

    override fun onDestroyView() {
        autoDismissHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the window width and
        // takes its height from its content.
        dialog?.window?.setLayout(-1, -2)
    }

    override fun initViews(view: View) {
        // Back presses and outside touches cannot close the dialog, so a request cannot be
        // abandoned by accident. Only Cancel or the success timer closes it.
        isCancelable = false

        deleteButton = view.findViewById(R.id.deleteButton)
        cancelButton = view.findViewById(R.id.cancelButton)
        saveButton = view.findViewById(R.id.saveButton)
        textInputEditText =
            view.findViewById(R.id.textInputEditText)
        val textInputLayout =
            view.findViewById<TextInputLayout>(R.id.textInputLayout)
        titleTextView = view.findViewById(R.id.titleTextView)
        successMessageTextView =
            view.findViewById(R.id.successMessageTextView)
        failureMessageTextView =
            view.findViewById(R.id.failureMessageTextView)
        mainView = view.findViewById(R.id.mainView)
        val orContainer =
            view.findViewById<ViewGroup>(R.id.orContainer)
        loadingView = view.findViewById(R.id.loadingView)
        successView = view.findViewById(R.id.successView)
        failureView = view.findViewById(R.id.failureView)
        val context = getContext()
        // The keyboard opens at once so the user can start typing the comment.
        KeyboardUtils.showKeyboard(context, textInputEditText)
        textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Enable the save button if the length is greater than 0, otherwise disable it
                saveButton.isEnabled = s.length > 0
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // The root view is passed only so that onCancelClicked can reach a context for hiding the
        // keyboard.
        cancelButton.setOnClickListener { this.onCancelClicked(view) }
        saveButton.setOnClickListener { v: View -> this.onSaveClicked(v) }
        deleteButton.setOnClickListener { v: View -> this.onDeleteClicked(v) }
    }

    override fun onInitData() {
        // The factory from App is needed because ExcessStockViewModel takes a repository in its
        // constructor, which the default factory cannot supply. Scoping the view model to this
        // dialog ties its state to the dialog's lifetime.
        viewModel =
            ViewModelProvider(this, App.getInstance().createViewModelFactory(this)).get(
                ExcessStockViewModel::class.java
            )
    }

    override fun onPrepare() {
        // The view model is activity-scoped, so the selections made by the screen that opened this
        // dialog are visible here.
        activityViewModel =
            ViewModelProvider(requireActivity()).get(FullInViewModel::class.java)
        val selectedExcessStock = activityViewModel.selectedExcessStock
        if (selectedExcessStock != null) {
            showEditMode(selectedExcessStock)
        }
    }

    override fun onViewReady() {
        // Requires viewModel to be set already in onInitData. LiveData delivers the current value
        // as soon as the observer becomes active, so a restored LOADING, SUCCESS or FAILURE state
        // is rendered straight away.
        viewModel.state.observe(this) { state: ExcessStockViewModel.LoadState -> this.renderState(state) }
    }

    companion object {
        fun create(): MarkExcessStockDialog {
            return MarkExcessStockDialog()
        }
    }
}
