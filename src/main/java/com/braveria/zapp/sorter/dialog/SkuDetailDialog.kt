/*
 * Shows the sorter's currently selected SKU in a dialog fragment, with its names, serial, image
 * and quantity, and lets the user open a partial-dispatch update dialog. initViews looks up the
 * views and wires the buttons. onPrepare then gets a DismissibleViewModel from the parent fragment
 * and the SorterViewModel from the activity, and binds selectedSku into those views. Because the
 * views are lateinit, initViews must run before onPrepare. Any emission on the activity's
 * eventHolder closes the dialog and notifies the parent through its onDismissListener.
 */
package com.braveria.zapp.sorter.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.google.android.material.card.MaterialCardView
import com.braveria.zapp.R
import com.braveria.zapp.base.DismissibleViewModel
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.customviews.ShimmerImageView
import com.braveria.zapp.delivery.dto.SkuItem
import com.braveria.zapp.sorter.SorterViewModel
import com.braveria.zapp.sorter.dispatch.PartialDispatchUpdateDialog
import com.braveria.zapp.utils.KeyboardUtils

class SkuDetailDialog : LayoutFragment(R.layout.sorter_dialog_sku_detail),
    DialogInterface.OnKeyListener {

    /**
     * Scoped to the parent fragment, so both share one instance; its onDismissListener tells the
     * parent that this dialog has closed.
     */
    private lateinit var parentViewModel: DismissibleViewModel<SkuItem>
    /**
     * Scoped to the activity; it supplies the selected SKU and the event stream that closes this
     * dialog.
     */
    private lateinit var activityViewModel: SorterViewModel
    private lateinit var skuImageView: ShimmerImageView
    private lateinit var descriptionUrduTextView: TextView
    private lateinit var descriptionEnglishTextView: TextView
    private lateinit var quantityTextView: TextView
    private lateinit var dispatchQuantityTextView: TextView
    private lateinit var serialTextView: TextView
    private lateinit var partialDispatchButton: Button
    private lateinit var quantityContainer: MaterialCardView

    override fun onInitData() {
    }

    override fun initViews(view: View) {
        skuImageView = view.findViewById(R.id.skuImageView)
        descriptionUrduTextView = view.findViewById(R.id.descriptionUrduTextView)
        descriptionEnglishTextView = view.findViewById(R.id.descriptionEnglishTextView)
        quantityTextView = view.findViewById(R.id.quantityTextView)
        dispatchQuantityTextView = view.findViewById(R.id.dispatchQuantityTextView)
        serialTextView = view.findViewById(R.id.serialTextView)
        quantityContainer = view.findViewById(R.id.quantityContainer)
        partialDispatchButton = view.findViewById(R.id.partialDispatchButton)
        val doneButton: Button = view.findViewById(R.id.doneButton)
        doneButton.setOnClickListener {
            dismiss()
        }
        partialDispatchButton.setOnClickListener {
            showPartialDispatchDialog()
        }
    }

    override fun onPrepare() {
        // The !! throws if this dialog is shown without a parent fragment.
        parentViewModel =
            ViewModelProvider(parentFragment!!).get(DismissibleViewModel::class.java) as DismissibleViewModel<SkuItem>
        activityViewModel =
            ViewModelProvider(requireActivity()).get(SorterViewModel::class.java)

        // Using this fragment as lifecycle owner stops observation once it is destroyed; dismiss
        // runs before the parent's listener, so the parent sees the dialog already closing.
        activityViewModel.eventHolder.observe(this) {
            dismiss()
            parentViewModel.onDismissListener.invoke()
        }
        bindSkuDetails(activityViewModel.selectedSku)
    }


    override fun onViewReady() {
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is only available once the dialog exists, so the full-width,
        // wrap-height layout is applied here rather than in initViews.
        dialog?.window?.let { window ->
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Returning false consumes no key, so the dialog's default key handling, such as back to
        // dismiss, still applies.
        return false
    }


    private fun showPartialDispatchDialog() {
        // Without a network the user gets an error message and no dialog opens.
        if (!isNetworkAvailable()) {
            showError(getString(R.string.connect_to_internet))
            return
        }
        // Shown through the parent's childFragmentManager, so the new dialog is a sibling of this
        // one under the same parent, not a child of it.
        PartialDispatchUpdateDialog
            .create()
            .showDialogFragment(parentFragment!!.childFragmentManager, "PartialDispatchDialog")
    }

    /**
     * Example: quantity 10 and dispatchQuantity 4 give a 3 dp stroke, "10" in the dispatch view
     * and a space plus dispatchQuantityLabel in the quantity view; a null dispatchQuantity, or 10
     * or more, gives no stroke, empty dispatch text and quantityLabel.
     */
    private fun bindSkuDetails(data: SkuItem) {
        var dispatchQuantityLabel = ""
        var strokeWidth = 0
        var quantityLabel = data.quantityLabel
        data.dispatchQuantity?.let {
            if (it < data.quantity) {
                strokeWidth = 3
                dispatchQuantityLabel = data.quantity.toString()
                quantityLabel = " ${data.dispatchQuantityLabel}"
            }
        }

        val context = requireContext()
        skuImageView.loadImage(data.getHighestResolutionImageUrl(context))
        partialDispatchButton.visibility = if(data.canPartialDispatch) View.VISIBLE else View.GONE

        descriptionUrduTextView.text = data.urduName
        descriptionEnglishTextView.text = data.englishName
        serialTextView.text = data.serialLabel
        quantityTextView.text = data.quantityLabel

        // The stroke is given in dp and converted to pixels for the device; 0 removes the
        // highlight.
        quantityContainer.strokeWidth = KeyboardUtils.dpToPx(strokeWidth, requireContext())
        dispatchQuantityTextView.text = dispatchQuantityLabel
        quantityTextView.text = quantityLabel
    }

    companion object {
        fun create(): SkuDetailDialog {
            return SkuDetailDialog()
        }
    }

}
