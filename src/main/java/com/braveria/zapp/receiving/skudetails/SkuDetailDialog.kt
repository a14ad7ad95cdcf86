/*
 * Shows one SKU of a purchase order in a full-width dialog, lets the user enter received selling
 * and procurement unit counts plus four change flags, and submits them through
 * SkuDetailViewModel.markSkuReceived. The view model's result LiveData drives renderState, which
 * switches between the main, loading, success and failure panels. After a success or an error,
 * that panel stays up for 1.5 seconds and then the dialog closes. Only a success posts a
 * navigation result. An SKU that was already received is prefilled from the nav args, and all its
 * inputs are locked once receiving is completed.
 */
package com.braveria.zapp.receiving.skudetails

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.braveria.zapp.R
import com.braveria.zapp.base.ViewBindingFragment
import com.braveria.zapp.binding.ReceivingDialogSkuDetailBinding
import com.braveria.zapp.utils.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel

class SkuDetailDialog : ViewBindingFragment<ReceivingDialogSkuDetailBinding>() {

    private val args: SkuDetailDialogArgs by navArgs()
    private val viewModel: SkuDetailViewModel by viewModel()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ReceivingDialogSkuDetailBinding.inflate(inflater, container, false)

    override fun onStart() {
        super.onStart()
        // Stretch the dialog to the full screen width
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewReady() {
        binding.cancelButton.setOnClickListener(::onCancelClick)

        binding.receivedButton.setOnClickListener(::onSubmitClick)

        binding.skuNameTextView.text = args.sku.name

        binding.skuImageView.loadImage(
            args.sku.resolvedImageUrl(requireContext())
        )

        // Each of the two watchers enables the Received button only when both unit fields are
        // non-empty. This means onSubmitClick normally finds text in both fields before parsing
        // them to Int. Each watcher checks its own Editable and reads the other field directly.
        binding.procurementUnitsInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                binding.receivedButton.isEnabled =
                    s.isNotEmpty() && binding.sellingUnitsInputEditText.text!!.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        binding.sellingUnitsInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                binding.receivedButton.isEnabled =
                    s.isNotEmpty() && binding.procurementUnitsInputEditText.text!!.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // For an SKU that was already received, the checkboxes and counts are restored from the
        // nav args. The setText calls fire the watchers above, so two non-empty counts enable the
        // button.
        if (args.sku.received) {
            binding.mrpCheckBox.isChecked = args.sku.mrpChanged
            binding.grammageCheckBox.isChecked = args.sku.grammageChanged
            binding.sellingTierageCheckBox.isChecked = args.sku.sellingTierageChanged
            binding.procurementTierageCheckBox.isChecked = args.sku.procurementTierageChanged

            binding.sellingUnitsInputEditText.setText(args.sku.receivedSellingUnits)
            binding.procurementUnitsInputEditText.setText(args.sku.receivedProcurementUnits)

            // This block runs after setText, so disabling the button here overrides the enable the
            // watchers just applied. In the reverse order, the watchers would turn the button back
            // on.
            if (args.completedReceiving) {
                binding.sellingUnitsInputEditText.isEnabled = false
                binding.procurementUnitsInputEditText.isEnabled = false
                binding.mrpCheckBox.isEnabled = false
                binding.grammageCheckBox.isEnabled = false
                binding.sellingTierageCheckBox.isEnabled = false
                binding.procurementTierageCheckBox.isEnabled = false
                binding.receivedButton.isEnabled = false
                binding.receivedButton.text = getString(R.string.completed)
            }
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Sends the current checkbox states and both counts: for example, procurement "3" and selling
     * "24" arrive as 3 and 24. The outcome comes back later through viewModel.result rather than
     * from this call.
     */
    private fun onSubmitClick(view: View) {
        viewModel.markSkuReceived(
            poId = args.poId,
            skuId = args.sku.skuId,
            mrpChanged = binding.mrpCheckBox.isChecked,
            grammageChanged = binding.grammageCheckBox.isChecked,
            sellingTierageChanged = binding.sellingTierageCheckBox.isChecked,
            procurementTierageChanged = binding.procurementTierageCheckBox.isChecked,
            procurementUnits = binding.procurementUnitsInputEditText.text.toString().toInt(),
            sellingUnits = binding.sellingUnitsInputEditText.text.toString().toInt()
        )
    }

    override fun setupViews() {
        // renderState runs for each value the view model posts, and the observer is tied to this
        // fragment's lifecycle.
        viewModel.result.observe(this) { renderState(it) }
    }

    /**
     * Exactly one of the four panels is visible in each state. The others are set to INVISIBLE
     * rather than GONE, so they keep their layout space.
     */
    private fun renderState(state: Resource<String?>) {
        when (state) {
            is Resource.Loading -> {
                binding.mainView.visibility = View.INVISIBLE
                binding.loadingView.visibility = View.VISIBLE
                binding.successView.visibility = View.INVISIBLE
                binding.failureView.visibility = View.INVISIBLE
            }

            is Resource.Success -> {
                binding.successMessageTextView.text = state.data

                binding.mainView.visibility = View.INVISIBLE
                binding.loadingView.visibility = View.INVISIBLE
                binding.successView.visibility = View.VISIBLE
                binding.failureView.visibility = View.INVISIBLE

                // Keep the message on screen briefly before closing
                Handler(requireActivity().mainLooper).postDelayed({
                    if (!isAdded) return@postDelayed
                    dismissWithSuccess()
                }, 1500)
            }

            is Resource.Error -> {
                // The text comes from the view model: either the server's message or its fixed
                // fallback.
                binding.failureMessageTextView.text =
                    state.data

                binding.mainView.visibility = View.INVISIBLE
                binding.loadingView.visibility = View.INVISIBLE
                binding.successView.visibility = View.INVISIBLE
                binding.failureView.visibility = View.VISIBLE

                Handler(requireActivity().mainLooper).postDelayed({
                    if (!isAdded) return@postDelayed
                    dismissWithError()
                }, 1500)
            }
        }
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even if the delayed callback runs after the
     * host has saved its state, where plain dismiss would throw.
     */
    private fun dismissWithSuccess() {
        setNavigationResult("success")
        dismissAllowingStateLoss()
    }

    /**
     * Closes without a navigation result, so a caller waiting for "success" receives nothing.
     */
    private fun dismissWithError() {
        dismissAllowingStateLoss()
    }
}
