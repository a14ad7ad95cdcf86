/*
 * Shows the whitelist history held by SalesMapViewModel as one inflated row per entry, rebuilding
 * every row each time the history LiveData emits. The view model is looked up in the parent
 * fragment's scope, so the dialog shows the same history that fragment's view model holds.
 * showHistory writes into historyContainer, which initViews sets. The OK button only dismisses the
 * dialog.
 */
package com.braveria.zapp.salesmap.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.outlet.OutletHomepageRes.History
import com.braveria.zapp.salesmap.homepage.SalesMapViewModel

/**
 * Lists the sales map homepage's whitelist history, one row per entry, as a dialog closed through
 * its OK button. The rows come from the map page's view model, so this is shown by that page.
 */
class WhitelistHistoryDialog : LayoutFragment(R.layout.salesmap_dialog_history) {

    companion object {

        fun newInstance(): WhitelistHistoryDialog = WhitelistHistoryDialog()

    }

    private lateinit var historyContainer: ViewGroup

    override fun onStart() {
        super.onStart()
        // The window exists once the dialog has started, so it is stretched to fill the screen
        // here.
        dialog?.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    override fun initViews(view: View) {
        historyContainer = view.findViewById(R.id.historyContainer)
        view.findViewById<View>(R.id.okButton)
            .setOnClickListener { dismiss() }
    }

    override fun onInitData() {}

    override fun onPrepare() {
        // Scoping the provider to requireParentFragment reuses the parent's SalesMapViewModel
        // instead of creating another; it throws IllegalStateException when the dialog has no
        // parent fragment.
        val viewModel = ViewModelProvider(requireParentFragment(), App.getInstance().createLegacyViewModelFactory())
            .get(SalesMapViewModel::class.java)
        // A null history is shown as no rows.
        viewModel.history.observe(this) { showHistory(it.orEmpty()) }
    }

    override fun onViewReady() {}

    private fun showHistory(history: List<History>) {
        // Clearing first keeps rows from piling up when the history emits again.
        historyContainer.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        history.forEach { entry ->
            val row = inflater.inflate(R.layout.salesmap_item_history, historyContainer, false)
            row.findViewById<TextView>(R.id.timeTextView).text = entry.time
            // Example: whitelistType "Add", outletTitle "Shop A" and outletType "Retail" give
            // "Add: Shop A (Retail)"; a null or empty outletType drops the bracketed part.
            row.findViewById<TextView>(R.id.outletTextView).text =
                "${entry.whitelistType}: ${entry.outletTitle}" + if (entry.outletType.isNullOrEmpty()) "" else " (${entry.outletType})"
            row.findViewById<TextView>(R.id.userTextView).text = "${entry.userName} ${entry.userPhoneNumber}"
            historyContainer.addView(row)
        }
    }
}
