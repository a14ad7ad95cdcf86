/*
 * A non-cancelable dialog that assigns a vehicle to a load report, either by picking a registered
 * vehicle from a dropdown or by typing an additional plate. setupViews subscribes to the view
 * model's status, vehicle type, vehicle list and error streams and requests the assignable
 * vehicles for the report in the nav args; onViewReady wires the buttons and the plate input.
 * renderStatus replaces the form with a loading, success or failure view and schedules an
 * auto-dismiss on a main-thread Handler. The scheduled Runnable and its delay are kept so that
 * onStop can pause the dismiss and onStart can post it again.
 */
package com.braveria.zapp.dmdispatch.vehicleassignment

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.braveria.zapp.R
import com.braveria.zapp.base.ViewBindingFragment
import com.braveria.zapp.binding.VehicleAssignmentDialogBinding
import com.braveria.zapp.customviews.filters.AlphanumericFilter
import com.braveria.zapp.dialog.MessageDialogFragment
import com.braveria.zapp.dmdispatch.data.models.VehicleInfo
import com.braveria.zapp.dmdispatch.vehicleassignment.VehicleNumberAssignmentViewModel.AssignmentStatus
import com.braveria.zapp.dmdispatch.vehicleassignment.VehicleNumberAssignmentViewModel.VehicleType
import com.braveria.zapp.utils.KeyboardUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class VehicleAssignmentDialog : ViewBindingFragment<VehicleAssignmentDialogBinding>() {
    private val args by navArgs<VehicleAssignmentDialogArgs>()
    val viewModel: VehicleNumberAssignmentViewModel by viewModel()
    private lateinit var dialogBox: MessageDialogFragment
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The single scheduled dismissal. Each Runnable clears this field when it runs, so onStart
     * never posts a dismissal that has already run.
     */
    private var pendingDismiss: Runnable? = null
    /**
     * onStart posts the full delay again, so the timer restarts; for example, a stop one second
     * into the 3000 ms failure wait gives a fresh 3000 ms after restart.
     */
    private var pendingDelay = 0L

    /**
     * Cancels any earlier dismissal first so only one is ever queued; for example, a failure after
     * a success replaces the 1500 ms dismiss with a 3000 ms one.
     */
    private fun postDismiss(delayMillis: Long, action: Runnable) {
        pendingDismiss?.let { handler.removeCallbacks(it) }
        pendingDismiss = action
        pendingDelay = delayMillis
        handler.postDelayed(action, delayMillis)
    }

    /**
     * Runs on every emission of the vehicle list and sets a new adapter each time.
     */
    private fun setupVehicleDropdown(vehicleList: List<VehicleInfo>) {
        binding.regularVehicleSelectionView.apply {
            // Set the adapter with the VehicleInfo list
            val vehicleInfoAdapter =
                ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, vehicleList)

            // Set the adapter with the list of VehicleInfo
            setAdapter(vehicleInfoAdapter)

            // Add a custom TextWatcher to display error if no matching vehicle
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                // Any edit disables Save; only picking a dropdown item turns it back on, so typed
                // text that was never picked cannot be saved.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    binding.saveButton.isEnabled = false
                }

                override fun afterTextChanged(s: Editable) {
                    // Check if there is no matching item in the dropdown
                    if (s.length > 1 && !binding.regularVehicleSelectionView.isPopupShowing) {
                        binding.regularVehicleSelectionView.error = "No match found"
                    } else {
                        // Reset any error if a match is found
                        binding.regularVehicleSelectionView.error = null
                    }
                }
            })

            // Handle item selection
            setOnItemClickListener { parent, view, position, id ->
                val selectedVehicle = parent.getItemAtPosition(position) as VehicleInfo
                // The chosen vehicle reaches the view model through this field and not through the
                // save call.
                viewModel.selectedVehicle = selectedVehicle
                binding.saveButton.isEnabled = true
            }
        }
    }

    /**
     * The plate field takes single-line text through AlphanumericFilter, and AllCaps uppercases
     * it. Save turns on at four characters: "AB1" keeps it off and "AB12" turns it on.
     */
    private fun setupPlateInput() {
        binding.additionalVehicleEditText.apply {
            inputType = InputType.TYPE_CLASS_TEXT
            filters = arrayOf(AlphanumericFilter(), InputFilter.AllCaps())
            addTextChangedListener (object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    binding.saveButton.isEnabled = s.length >= 4
                }
            })
        }
    }

    /**
     * Only hides the keyboard, using whichever input belongs to the current vehicle type.
     */
    private fun showSelectedInput() {
        val editText = if (viewModel.vehicleTypeLiveData.value == VehicleType.REGULAR_VEHICLE)
            binding.regularVehicleSelectionView else binding.additionalVehicleInputLayout
        KeyboardUtils.hideKeyboard(requireActivity(), editText)
    }

    /**
     * The form is hidden for every status and nothing here shows it again, and each branch leaves
     * exactly one status view visible.
     */
    private fun renderStatus(status: AssignmentStatus) {
        binding.mainView.isVisible = false
        when(status) {
            AssignmentStatus.LOADING -> {
                binding.successView.isVisible = false
                binding.failureView.isVisible = false
                binding.loadingView.isVisible = true
            }
            AssignmentStatus.SUCCESS -> {
                binding.failureView.isVisible = false
                binding.loadingView.isVisible = false
                binding.successView.isVisible = true
                // On success the dialog waits 1500 ms, passes "success" to setNavigationResult,
                // then closes. On failure it waits 3000 ms and closes without a result.
                postDismiss(1500, Runnable {
                    pendingDismiss = null
                    setNavigationResult("success")
                    dismiss()
                })
            }
            AssignmentStatus.FAILURE -> {
                binding.successView.isVisible = false
                binding.loadingView.isVisible = false
                binding.failureView.isVisible = true
                // Set by the error observer in setupViews when the error has a message.
                binding.failureMessageTextView.text = viewModel.errorMessage
                postDismiss(3000, Runnable {
                    pendingDismiss = null
                    dismiss()
                })
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        layoutContainer: ViewGroup?
    ) = VehicleAssignmentDialogBinding.inflate(inflater, layoutContainer, false)

    override fun setupViews() {
        viewModel.getStatus().observe(this, this::renderStatus)
        viewModel.vehicleTypeLiveData.observe(this, this::updateInputMode)
        // Uses the lrId of the load report passed in the nav args.
        viewModel.requestAssignableVehicles(args.selectedLoadReport.lrId)
        binding.titleTextView.text = getString(R.string.vehicle_number_of_lr).format(args.selectedLoadReport.pinkLabel)
        viewModel.getVehicleList().observe(this) {
            setupVehicleDropdown(it)
        }
        viewModel.getError().observe(this) {
            // Keeps the earlier message when the error has none.
            viewModel.errorMessage = it.message ?: viewModel.errorMessage
            renderStatus(AssignmentStatus.FAILURE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any Throwable from either dismissal is swallowed.
        try {
            dismiss()
            dialogBox.dismiss()
        } catch (e: Throwable) {
            return
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Posts again a dismissal that onStop removed.
        pendingDismiss?.let { handler.postDelayed(it, pendingDelay) }
    }

    override fun onStop() {
        // Stops the auto-dismiss from running while the dialog is stopped; pendingDismiss is kept
        // so onStart can post it again.
        pendingDismiss?.let { handler.removeCallbacks(it) }
        super.onStop()
    }

    /**
     * Every switch disables Save, shows the button for the other mode, clears the other input's
     * text and moves focus to the active input.
     */
    fun updateInputMode(state: VehicleType) {
        binding.saveButton.isEnabled = false
        when(state) {
            VehicleType.REGULAR_VEHICLE -> {
                // registered vehicles selected
                binding.regularFleetButton.isVisible = false
                binding.additionalFleetTextView.isVisible = false
                binding.additionalVehicleInputLayout.isVisible = false
                binding.additionalFleetButton.isVisible = true
                binding.regularFleetTextView.isVisible = true
                binding.regularVehicleSelectionView.isVisible = true
                // Clearing this text fires the plate watcher with length 0, which also keeps Save
                // disabled.
                binding.additionalVehicleInputLayout.editText!!.editableText.clear()
                binding.regularVehicleSelectionView.requestFocus()
            }
            VehicleType.ADDITIONAL_VEHICLE -> {
                // additional vehicle selected
                binding.additionalFleetButton.isVisible = false
                binding.regularFleetTextView.isVisible = false
                binding.regularVehicleSelectionView.isVisible = false
                binding.regularFleetButton.isVisible = true
                binding.additionalFleetTextView.isVisible = true
                binding.additionalVehicleInputLayout.isVisible = true
                // Clearing the dropdown text fires its watcher, which disables Save.
                binding.regularVehicleSelectionView.editableText.clear()
                binding.additionalVehicleInputLayout.requestFocus()

            }
        }
    }

    override fun onViewReady() {
        // Back presses and outside touches do not close the dialog; only Cancel or the
        // auto-dismiss does.
        isCancelable = false

        binding.additionalFleetButton.setOnClickListener {
            viewModel.setVehicleType(VehicleType.ADDITIONAL_VEHICLE)
        }
        binding.regularFleetButton.setOnClickListener {
            viewModel.setVehicleType(VehicleType.REGULAR_VEHICLE)
        }
        binding.saveButton.setOnClickListener{
            showSelectedInput()
            // Sends the report id and the text of the additional-vehicle field; a dropdown choice
            // is already stored in selectedVehicle.
            viewModel.updateVehicleNumber(
                args.selectedLoadReport.lrId,
                binding.additionalVehicleInputLayout.editText!!.editableText.toString()
            )
        }
        binding.cancelButton.setOnClickListener {
            showSelectedInput()
            dismiss()
        }
        setupPlateInput()
        // Opens the keyboard on the dropdown at start.
        KeyboardUtils.showKeyboard(requireActivity(), binding.regularVehicleSelectionView)
    }
}
