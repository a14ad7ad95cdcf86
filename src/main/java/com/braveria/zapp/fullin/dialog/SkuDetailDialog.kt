/*
 * Shows the full details of the SKU held in the activity-scoped FullInViewModel as a dialog
 * fragment that sits under a parent fragment. onPrepare takes the parent's DismissibleViewModel
 * and the activity model, then fills the views through bindSku. bindSku writes to the lateinit
 * views, so initViews must run before onPrepare. The partial full-in and record-damages buttons
 * open child dialogs only while the network is available. Each child gets a DismissibleViewModel
 * in this fragment's store; its callback tells the parent and then closes this dialog, so
 * finishing a child closes both.
 */
package com.braveria.zapp.fullin.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.card.MaterialCardView
import com.braveria.zapp.R
import com.braveria.zapp.api.dto.Sku2
import com.braveria.zapp.base.DismissibleViewModel
import com.braveria.zapp.base.DismissibleViewModelFactory
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.customviews.ShimmerImageView
import com.braveria.zapp.fullin.FullInViewModel
import com.braveria.zapp.fullin.markdamage.MarkDamageDialog
import com.braveria.zapp.fullin.partial.PartialFullInDialog
import com.braveria.zapp.utils.KeyboardUtils

class SkuDetailDialog : LayoutFragment(R.layout.full_in_dialog_sku_detail), DialogInterface.OnKeyListener {

    /**
     * Taken from the parent fragment's store. Its onDismissListener runs whenever a child dialog
     * finishes through its dismiss callback.
     */
    private lateinit var parentViewModel: DismissibleViewModel<Sku2>
    /**
     * Shared with the hosting activity. Its selectedSku is the SKU shown here and handed to both
     * child dialogs.
     */
    private lateinit var activityViewModel: FullInViewModel

    // region Views
    private lateinit var skuImageView: ShimmerImageView
    private lateinit var descriptionUrduText: TextView
    private lateinit var descriptionEnglishText: TextView
    private lateinit var quantityText: TextView
    private lateinit var damagedQuantityText: TextView
    private lateinit var dispatchQuantityText: TextView
    private lateinit var damageDetailText: TextView
    private lateinit var serialText: TextView
    private lateinit var partialFullInButton: Button
    private lateinit var recordDamagesButton: Button
    private lateinit var damageDetailsContainer: ViewGroup
    private lateinit var quantityContainer: MaterialCardView
    private lateinit var damagedQuantityContainer: MaterialCardView
    //endregion

    companion object {
        /**
         * Takes no arguments because the SKU comes from the activity view model, not from fragment
         * arguments.
         */
        fun newInstance(): SkuDetailDialog {
            return SkuDetailDialog()
        }
    }

    /**
     * Returns early with an error when offline. The child model is registered in this fragment's
     * store before the child dialog is shown. get by class returns an existing instance, so the
     * factory and its SKU take effect only on the first open during this fragment's lifetime. The
     * callback notifies the parent first, then dismisses with state loss allowed, which does not
     * throw if state is already saved.
     */
    private fun showRecordDamagesDialog() {
        if (!isNetworkAvailable) return showError(getString(R.string.connect_to_internet))
        this.activityViewModel.selectedSku.let { selectedSku ->
            val childViewModel = ViewModelProvider(this, DismissibleViewModelFactory(selectedSku) {
                this.parentViewModel.onDismissListener()
                this.dismissAllowingStateLoss()
            }).get(DismissibleViewModel::class.java)
            MarkDamageDialog.newInstance().showDialogFragment(childFragmentManager, "RecordDamagesDialog")
        }
    }

    /**
     * Uses the same offline check and child-model setup as showRecordDamagesDialog, but opens
     * PartialFullInDialog instead.
     */
    private fun showPartialFullInDialog() {
        if (!isNetworkAvailable) return showError(getString(R.string.connect_to_internet))
        this.activityViewModel.selectedSku.let { selectedSku ->
            val childViewModel = ViewModelProvider(this, DismissibleViewModelFactory(selectedSku) {
                this.parentViewModel.onDismissListener()
                this.dismissAllowingStateLoss()
            }).get(DismissibleViewModel::class.java)
            PartialFullInDialog.create().showDialogFragment(childFragmentManager, "PartialFullInDialog")
        }
    }

    override fun onPrepare() {
        // Requires a parent fragment: the !! throws if this dialog is shown straight from an
        // activity's fragment manager.
        this.parentViewModel = ViewModelProvider(this.parentFragment!!).get(DismissibleViewModel::class.java) as DismissibleViewModel<Sku2>
        this.activityViewModel = ViewModelProvider(this.requireActivity()).get(FullInViewModel::class.java)
        this.bindSku(this.activityViewModel.selectedSku)
    }

    override fun initViews(view: View) {
        this.skuImageView = view.findViewById<ShimmerImageView>(R.id.skuImageView)
        this.descriptionUrduText = view.findViewById<TextView>(R.id.descriptionUrduTextView)
        this.descriptionEnglishText = view.findViewById<TextView>(R.id.descriptionEnglishTextView)
        this.quantityText = view.findViewById<TextView>(R.id.quantityTextView)
        this.damagedQuantityText = view.findViewById<TextView>(R.id.damagedQuantityTextView)
        this.dispatchQuantityText = view.findViewById<TextView>(R.id.dispatchQuantityTextView)
        this.damageDetailText = view.findViewById<TextView>(R.id.damageDetailTextView)
        this.serialText = view.findViewById<TextView>(R.id.serialTextView)
        this.quantityContainer = view.findViewById<MaterialCardView>(R.id.quantityContainer)
        this.damagedQuantityContainer = view.findViewById<MaterialCardView>(R.id.damagedQuantityContainer)
        this.damageDetailsContainer = view.findViewById<ViewGroup>(R.id.damageDetailsContainer)
        this.partialFullInButton = view.findViewById<Button>(R.id.partialFullInButton)
        this.recordDamagesButton = view.findViewById<Button>(R.id.recordDamagesButton)
        // region setOnClickListeners
        view.findViewById<Button>(R.id.doneButton).setOnClickListener { this.dismiss() }
        this.partialFullInButton.setOnClickListener { this.showPartialFullInDialog() }
        this.recordDamagesButton.setOnClickListener { this.showRecordDamagesDialog() }
        //endregion
    }

    private fun bindSku(sku: Sku2) {
        // The quantity card gets a 3dp stroke and a separate dispatch figure only when a partial
        // quantity below the full quantity exists. For example, quantity 10 and partial 7 give
        // stroke 3, dispatch "10" and the partial label with a leading space. A null partial, or a
        // partial of 10 or more, leaves stroke 0, an empty dispatch text and quantityLabel.
        var strokeWidth = 0;
        var quantityLabel = sku.quantityLabel
        var dispatchQuantityLabel = ""
        sku.partialFullInQuantity?.let { partialFullInQuantity ->
            if (partialFullInQuantity < sku.quantity) {
                strokeWidth = 3
                dispatchQuantityLabel = sku.quantity.toString()
                quantityLabel = " ${sku.partialFullInQuantityLabel}"
            }
        }
        val context = requireContext()
        this.skuImageView.loadImage(sku.getHighestResolutionImageUrl(context))
        this.partialFullInButton.visibility = if (sku.canPartialFullIn) View.VISIBLE else View.GONE
        this.recordDamagesButton.visibility = if (sku.canRecordDamages) View.VISIBLE else View.GONE
        this.descriptionUrduText.text = sku.urduName
        this.descriptionEnglishText.text = sku.englishName
        this.serialText.text = sku.serialLabel
        this.quantityText.text = sku.quantityLabel
        // Converts 0 or 3 dp to pixels, so a SKU without a partial quantity shows no stroke.
        this.quantityContainer.strokeWidth = KeyboardUtils.dpToPx(strokeWidth, requireContext())
        this.dispatchQuantityText.text = dispatchQuantityLabel
        this.quantityText.text = quantityLabel
        // The damage block is shown only for a positive count. Null or zero hides both the details
        // and the badge.
        if (sku.damagedQuantity != null && sku.damagedQuantity > 0) {
            this.damagedQuantityText.text = sku.damagedQuantityLabel
            this.damageDetailText.text = sku.damagedComment
            this.damageDetailsContainer.visibility = View.VISIBLE
            this.damagedQuantityContainer.visibility = View.VISIBLE
        } else {
            this.damageDetailsContainer.visibility = View.GONE
            this.damagedQuantityContainer.visibility = View.GONE
        }
    }

    /**
     * Returning false leaves every key event unconsumed, so default handling such as back still
     * applies.
     */
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, when the dialog window exists. It makes the window full width
        // and only as tall as its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onInitData() {}

    override fun onViewReady() {}

}
