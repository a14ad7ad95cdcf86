/*
 * Shows an employee's name from the navigation arguments and asks EmployeeValidationViewModel to
 * check the entry and gate tokens, then shows the outcome as one of three panels. Each true value
 * from the inherited networkMonitor starts a check. The view model's result LiveData drives
 * renderState, which switches between the main, loading and failure views. Both buttons lead to
 * the history screen.
 */
package com.braveria.zapp.gate.employeevalidation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.braveria.zapp.base.NavViewBindingFragment
import com.braveria.zapp.binding.EmployeeValidationFragmentBinding
import com.braveria.zapp.utils.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel

class EmployeeValidationFragment : NavViewBindingFragment<EmployeeValidationFragmentBinding>() {

    private val viewModel: EmployeeValidationViewModel by viewModel()
    /**
     * Supplies validate, entryToken, gateToken and fullName, all read lazily from the fragment's
     * navigation arguments.
     */
    private val args: EmployeeValidationFragmentArgs by navArgs()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): EmployeeValidationFragmentBinding {
        return EmployeeValidationFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Accept and close both perform the same navigation to the history screen.
     */
    private fun onFirstButtonClick(view: View) {
        Navigation.findNavController(binding.root)
            .navigate(EmployeeValidationDirections.actionEmployeeValidationToHistoryFragment())
    }

    private fun onSecondButtonClick(view: View) {
        Navigation.findNavController(binding.root)
            .navigate(EmployeeValidationDirections.actionEmployeeValidationToHistoryFragment())
    }

    /**
     * Runs on every true emission, so the check repeats whenever the monitor switches back to
     * true; false emissions do nothing.
     */
    private fun validateOnEntry(shouldValidate: Boolean) {
        if (shouldValidate) {
            viewModel.checkEmployee(args.validate, args.entryToken, args.gateToken)
        }
    }

    /**
     * Keeps exactly one of the three panels visible per state, hiding the other two before showing
     * its own.
     */
    private fun renderState(state: Resource<Any>) {
        when (state) {
            is Resource.Success -> {
                binding.failureView.visibility = View.GONE
                binding.loadingView.visibility = View.GONE
                binding.mainView.visibility = View.VISIBLE
            }
            is Resource.Error -> {
                // Relies on the view model putting a String message into every Error it posts,
                // which the shown view model does.
                val errorMessage: String = state.data as String
                binding.failureMessageTextView.text = errorMessage
                binding.mainView.visibility = View.GONE
                binding.loadingView.visibility = View.GONE
                binding.failureView.visibility = View.VISIBLE
            }
            is Resource.Loading -> {
                binding.mainView.visibility = View.GONE
                binding.failureView.visibility = View.GONE
                binding.loadingView.visibility = View.VISIBLE
            }
        }
    }

    override fun onViewReady() {
        binding.nameTextView.text = args.fullName
        binding.fullNameTextView.text = args.fullName
        binding.acceptButton.setOnClickListener { onFirstButtonClick(it) }
        binding.closeButton.setOnClickListener { onSecondButtonClick(it) }
    }

    override fun setupViews() {
        networkMonitor.observe(this) { validateOnEntry(it) }
        viewModel.result.observe(this) { renderState(it) }
    }
}
