/*
 * Dialog for assigning, replacing or unassigning the delivery man of the load report passed in the
 * navigation args. Once the view model publishes the assignable DMs, the report card is bound and
 * the DM dropdown is filled. Picks and edits go to the view model through selectDm, and its
 * assignment state sets the save button's label and whether it is enabled. Saving either sends the
 * change at once or first asks in a MessageDialogFragment. The loading state then swaps in the
 * loading, success or failure view before the dialog closes itself on a timer.
 */
package com.braveria.zapp.dmdispatch.dmassignment

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.braveria.zapp.base.ViewBindingFragment
import com.braveria.zapp.binding.DmAssignmentDialogBinding
import com.braveria.zapp.dialog.MessageDialogFragment
import com.braveria.zapp.dmdispatch.data.models.DeliveryMan
import com.braveria.zapp.dmdispatch.data.models.LoadReport
import com.braveria.zapp.dmdispatch.dmassignment.DmAssignmentViewModel.AssignmentAction
import com.braveria.zapp.dmdispatch.dmassignment.DmAssignmentViewModel.LoadState
import com.braveria.zapp.utils.KeyboardUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class DmAssignmentDialog : ViewBindingFragment<DmAssignmentDialogBinding>(), DialogInterface.OnKeyListener {
    private val viewModel: DmAssignmentViewModel by viewModel()
    private val args by navArgs<DmAssignmentDialogArgs>()
    private lateinit var dialogBox: MessageDialogFragment

    init {
        // This stops back presses and outside taps from cancelling the dialog by themselves; onKey
        // handles the back key instead.
        isCancelable = false
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DmAssignmentDialogBinding {
        return DmAssignmentDialogBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        binding.saveButton.setOnClickListener {
            // The current DM comes from the navigation args, not from the view model, so it is the
            // one assigned when the dialog opened.
            val currentSelectedDm = args.selectedLoadReport.assignedDm
            val newDm = viewModel.selectedDm
            KeyboardUtils.hideKeyboard(requireActivity(), binding.dmSelectionAutoCompleteTextView)
            // The !! requires the assignment state to be published before the button is tapped.
            showAssignmentConfirmation(viewModel.assignmentState.value!!, currentSelectedDm, newDm)
        }
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        binding.dmSelectionAutoCompleteTextView.addTextChangedListener(createDmTextWatcher())
        // The key listener is set on the dialog itself, so this fragment must be shown as a dialog
        // by this point.
        dialog!!.setOnKeyListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The confirmation dialog may never have been created.
        runCatching {
            dismiss()
            dialogBox.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart because the dialog window exists by then; it makes the dialog
        // fill the screen width and fit its height to the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the release of the back key dismisses the dialog; the key press returns false, and
        // all other keys are left to default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.action == KeyEvent.ACTION_UP) {
                dismiss()
                return true
            } else false
        } else false
    }

    override fun onViewReady() {
        // showLoadReport runs each time the DM list is published, and it replaces the loading view
        // with the main view.
        viewModel.assignableDms.observe(this) { showLoadReport(it, args.selectedLoadReport) }
        viewModel.assignmentState.observe(this, ::updateAssignButton)
        viewModel.loadingState.observe(this, ::updateLoadingState)
    }

    private fun updateAssignButton(action: AssignmentAction) {
        // Only ASSIGN and REPLACE enable saving; under UNASSIGN, unassignment starts from the
        // unassign button in the load report view instead.
        when (action) {
            AssignmentAction.UNASSIGN -> {
                binding.saveButton.text = "replace"
                binding.saveButton.isEnabled = false
            }
            AssignmentAction.ASSIGN -> {
                binding.saveButton.text = "assign"
                binding.saveButton.isEnabled = true
            }
            AssignmentAction.REPLACE -> {
                binding.saveButton.text = "replace"
                binding.saveButton.isEnabled = true
            }
            AssignmentAction.DISABLED -> {
                binding.saveButton.text = "assign"
                binding.saveButton.isEnabled = false
            }
        }
    }

    private fun showAssignmentConfirmation(action: AssignmentAction, currentSelectedDm: DeliveryMan?, newDm: DeliveryMan?) {
        // The id sent with every change is the load report's lrId.
        val planId = args.selectedLoadReport.lrId
        val dialogBuilder = MessageDialogFragment.Builder().also {
            it.setCancelable(false)
            it.setNegativeText("cancel")
        }
        // The branch value is the DM id sent after the user confirms. ASSIGN and DISABLED return
        // early, so only UNASSIGN and REPLACE reach the confirmation dialog.
        val newDmId = when (action) {
            AssignmentAction.UNASSIGN -> {
                // currentSelectedDm!! requires a DM to be assigned already in this branch.
                val message = "${currentSelectedDm!!.name} will lose access in Zapp DM app."
                dialogBuilder.setTitle(" \u26a0\ufe0f Confirm unassignment")
                dialogBuilder.setMessage(message)
                dialogBuilder.setPositiveText("unassign")
                ""
            }
            AssignmentAction.ASSIGN -> {
                // Assigning a DM to an empty slot is sent at once, with no confirmation step.
                viewModel.upsertDmChange(planId, newDm!!.id)
                return
            }
            AssignmentAction.REPLACE -> {
                // This HTML message strikes through the current DM's name with <s> and puts the
                // new DM's name after it; both must be non-null here.
                val message = "<s>" + currentSelectedDm!!.name + "</s> \u279d " + newDm!!.name
                dialogBuilder.setTitle(" \u26a0\ufe0f Confirm replacement")
                dialogBuilder.setHtmlMessage(message)
                dialogBuilder.setPositiveText("replace")
                newDm.id
            }
            AssignmentAction.DISABLED -> {
                return
            }
        }
        // The change is sent only from the positive button's listener.
        dialogBuilder.setPositiveListener {
            viewModel.upsertDmChange(planId, newDmId)
        }
        // The dialog is kept in dialogBox so that onDestroyView can close it along with this one.
        dialogBox = dialogBuilder.build().also {
            it.show(parentFragmentManager, null)
        }
    }

    private fun showLoadReport(dms: List<DeliveryMan>, loadReport: LoadReport) {
        val selectedDm = loadReport.assignedDm
        binding.loadingView.isGone = true
        // This resets the selection to the current DM with no new pick before the views are bound.
        viewModel.selectDm(selectedDm, null)
        // The unassign button reuses the confirmation flow with the current assignment state and
        // the view model's selected DM.
        bindLoadReportView(
            loadReportView = binding.loadReportView,
            selectedLoadReport = loadReport
        ) { dmToUnassign ->
            showAssignmentConfirmation(viewModel.assignmentState.value!!, dmToUnassign, viewModel.selectedDm)
        }
        // Each pick is passed to the view model together with the DM assigned when the dialog
        // opened.
        setupDmDropdown(
            context = requireContext(),
            selectionTextView = binding.dmSelectionAutoCompleteTextView,
            dms = dms,
            onDmSelectedListener = { dm ->
                viewModel.selectDm(selectedDm, dm)
            }
        )
        // The keyboard opens on the DM field so typing can start at once.
        KeyboardUtils.showKeyboard(requireActivity(), binding.dmSelectionAutoCompleteTextView)
        binding.mainView.isVisible = true
    }

    private fun createDmTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            /**
             * Any edit clears the picked DM back to none. AutoCompleteTextView replaces the text
             * before it calls the item click listener, so a pick from the list survives, but
             * typing after it drops the pick.
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    val selectedDm = args.selectedLoadReport.assignedDm
                    viewModel.selectDm(selectedDm, null)
                } catch (e: UninitializedPropertyAccessException) {
                    dismiss()
                }
            }

            override fun afterTextChanged(s: Editable) {
                // The error shows only when at least two characters are typed and the suggestion
                // popup is closed. One character never shows it, and two characters with the popup
                // open clear it.
                if (s.length > 1 && !binding.dmSelectionAutoCompleteTextView.isPopupShowing) {
                    binding.dmSelectionAutoCompleteTextView.error = "No match found"
                } else {
                    binding.dmSelectionAutoCompleteTextView.error = null
                }
            }
        }
    }

    private fun updateLoadingState(state: LoadState) {
        // The main view is hidden for every state, and only one of the loading, success and
        // failure views stays visible.
        binding.mainView.isGone = true
        when (state) {
            LoadState.LOADING -> {
                binding.successView.isGone = true
                binding.failureView.isGone = true
                binding.loadingView.isVisible = true
            }
            LoadState.SUCCESS -> {
                binding.failureView.isGone = true
                binding.loadingView.isGone = true
                binding.successView.isVisible = true
                // After 1.5 s the success result is passed back and the dialog closes. The isAdded
                // check skips this if the fragment has gone away meanwhile, and
                // dismissAllowingStateLoss avoids the exception plain dismiss throws once state
                // has been saved.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isAdded) return@postDelayed
                    setNavigationResult("success")
                    dismissAllowingStateLoss()
                }, 1500L)
            }
            LoadState.FAILURE -> {
                // The view model sets errorMessage before every FAILURE.
                binding.failureMessageTextView.text = viewModel.errorMessage.value!!.message
                binding.successView.isGone = true
                binding.loadingView.isGone = true
                binding.failureView.isVisible = true
                // On failure the dialog closes after 3 s without passing any result back.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isAdded) return@postDelayed
                    dismissAllowingStateLoss()
                }, 3000L)
            }
        }
    }
}
