/*
 * Shows a confirmation dialog for changing the receiving status of one purchase order, using the
 * status, poCode and poId navigation arguments. Tapping confirm passes poId and status to
 * ConfirmationViewModel. The view model's status LiveData then picks which of four panels is
 * visible: main, loading, success or failure. On success, the dialog shows the returned message,
 * waits 1500 ms, passes "success" to setNavigationResult and dismisses. On failure, it shows the
 * message and dismisses after the same delay without setting a result.
 */
package com.braveria.zapp.receiving.confirmation

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.braveria.zapp.base.ViewBindingFragment
import com.braveria.zapp.binding.ReceivingConfirmationDialogBinding
import com.braveria.zapp.utils.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConfirmationDialog : ViewBindingFragment<ReceivingConfirmationDialogBinding>() {

    /**
     * Koin's viewModel delegate supplies the view model, scoped to this fragment.
     */
    private val viewModel: ConfirmationViewModel by viewModel()
    /**
     * The status argument is used in three places: inserted as-is into the title, inserted into
     * the description, and sent to the view model as the action.
     */
    private val navArgs by navArgs<ConfirmationDialogArgs>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ReceivingConfirmationDialogBinding {
        return ReceivingConfirmationDialogBinding.inflate(
            inflater, container, false
        )
    }

    override fun onStart() {
        super.onStart()
        // Stretch the dialog to the full width
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewReady() {
        // For example, status "complete" and poCode "PO-7" give "⚠️ Confirm complete receiving for
        // PO-7".
        val title = "⚠️ Confirm ${navArgs.status} receiving for ${navArgs.poCode}"
        val description = "This action can not be reverted. Are you sure you want to ${navArgs.status} receiving"
        binding.titleTextView.text = title
        binding.descriptionTextView.text = description

        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        binding.confirmButton.setOnClickListener {
            // The outcome of this call does not come back here; it arrives through
            // viewModel.status, which setupViews observes.
            viewModel.updateReceivingStatus(navArgs.poId, navArgs.status)
        }
    }

    override fun setupViews() {
        // The fragment is the lifecycle owner, so updates only arrive while it is started. Each
        // state makes exactly one panel visible and hides the other three.
        viewModel.status.observe(this) { state ->
            when (state) {
                is Resource.Loading -> {
                    binding.mainView.visibility = View.INVISIBLE
                    binding.loadingView.visibility = View.VISIBLE
                    binding.successView.visibility = View.INVISIBLE
                    binding.failureView.visibility = View.INVISIBLE
                }

                is Resource.Success -> {
                    // The Resource data is cast to String?; a null message leaves the text view
                    // empty.
                    binding.successMessageTextView.text = state.data as String?
                    binding.mainView.visibility = View.INVISIBLE
                    binding.loadingView.visibility = View.INVISIBLE
                    binding.successView.visibility = View.VISIBLE
                    binding.failureView.visibility = View.INVISIBLE
                    // Keeps the success view visible for 1500 ms before closing, and hands back
                    // the "success" result before closing.
                    Handler(requireActivity().mainLooper).postDelayed({
                        setNavigationResult("success")
                        dismissAllowingStateLoss()
                    }, 1500)
                }

                is Resource.Error -> {
                    binding.failureMessageTextView.text = state.data as String?
                    binding.mainView.visibility = View.INVISIBLE
                    binding.loadingView.visibility = View.INVISIBLE
                    binding.successView.visibility = View.INVISIBLE
                    binding.failureView.visibility = View.VISIBLE
                    // This check skips the dismissal if the fragment has already been removed
                    // during the delay. No navigation result is set on this path.
                    Handler(requireActivity().mainLooper).postDelayed({
                        if (!isAdded) return@postDelayed
                        dismissAllowingStateLoss()
                    }, 1500)
                }
            }
        }
    }
}
