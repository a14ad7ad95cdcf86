/*
 * Shows one employee looked up from the scanned code passed in the navigation argument
 * encodedString, then lets the operator accept, reject or close. Each true emission from
 * networkMonitor asks the view model to validate that code. The resulting UiState decides which of
 * the loading, failure or main views is visible. Accept and reject both go to the validation
 * screen with the code, gate token, employee name and the choice.
 */
package com.braveria.zapp.gate.employeeinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.braveria.zapp.base.NavViewBindingFragment
import com.braveria.zapp.binding.EmployeeInfoFragmentBinding
import com.braveria.zapp.gate.employee.data.Employee
import com.braveria.zapp.utils.UiState
import org.koin.androidx.viewmodel.ext.android.viewModel

class EmployeeInfoFragment : NavViewBindingFragment<EmployeeInfoFragmentBinding>() {

    private val viewModel by viewModel<EmployeeInfoViewModel>()
    private val args by navArgs<EmployeeInfoFragmentArgs>()

    override fun createBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
    ) = EmployeeInfoFragmentBinding.inflate(inflater, container, false)

    /**
     * Used by the close button; it follows the action to the history fragment.
     */
    private fun navigateToScanner() = Navigation.findNavController(binding.root).navigate(EmployeeInfoDirections.actionEmployeeInfoToHistoryFragment())

    /**
     * Must run only after a successful load: gateToken is lateinit, and employeeName casts the
     * current state to Loaded.
     */
    private fun navigateToConfirm(validate: Boolean) =
            Navigation.findNavController(binding.root).navigate(EmployeeInfoDirections.actionEmployeeInfoToEmployeeValidation(args.encodedString, viewModel.gateToken, viewModel.employeeName, validate))

    private fun onScanResult(success: Boolean) = when (success) {
        true -> viewModel.loadEmployee(
                args.encodedString
        )

        // A false emission does nothing and leaves the current view state unchanged.
        false -> {
        }
    }

    /**
     * Each state shows exactly one of mainView, failureView and loadingView and hides the other
     * two.
     */
    private fun applyState(state: UiState) {
        when (state) {
            is UiState.Loaded<*> -> {
                val data = state.data

                // Only Employee payloads are rendered; Loaded with any other data leaves the views
                // unchanged.
                if (data is Employee) {
                    // A null URL skips loading and leaves the image view untouched.
                    if (data.profileImageUrl != null) {
                        binding.profilePictureImageView.loadImage(data.resolveProfileImageUrl(requireContext()))
                    }

                    binding.nameTextView.text = data.fullName
                    binding.rolesTextView.text = data.role

                    binding.failureView.visibility = View.GONE
                    binding.loadingView.visibility = View.GONE
                    binding.mainView.visibility = View.VISIBLE
                }
            }

            is UiState.Error<*> -> {
                // The cast needs the Error payload to be a String, which is what
                // EmployeeInfoViewModel supplies.
                binding.failureMessageTextView.text = state.data as String
                binding.mainView.visibility = View.GONE
                binding.loadingView.visibility = View.GONE
                binding.failureView.visibility = View.VISIBLE
            }
            is UiState.Loading -> {
                binding.mainView.visibility = View.GONE
                binding.failureView.visibility = View.GONE
                binding.loadingView.visibility = View.VISIBLE
            }
        }
    }

    override fun onViewReady() {
        binding.acceptButton.setOnClickListener {
            navigateToConfirm(
                    true
            )
        }
        binding.rejectButton.setOnClickListener {
            navigateToConfirm(
                    false
            )
        }
        binding.closeButton.setOnClickListener { navigateToScanner() }
    }

    override fun setupViews() {
        // Because every true emission reloads, the employee is fetched again each time the monitor
        // reports true.
        networkMonitor.observe(this) {
            onScanResult(it)
        }
        viewModel.state.observe(this) {
            applyState(it)
        }
    }
}
