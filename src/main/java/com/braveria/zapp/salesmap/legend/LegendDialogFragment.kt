/*
 * Shows a full-screen legend dialog that closes when its OK button is tapped, with addAndCommit
 * adding it to a caller's transaction under a tag and committing it.
 */
package com.braveria.zapp.salesmap.legend

import android.view.View
import android.view.ViewGroup.LayoutParams
import androidx.fragment.app.FragmentTransaction
import com.braveria.zapp.R
import com.braveria.zapp.base.LayoutFragment

class LegendDialogFragment : LayoutFragment(R.layout.salesmap_dialog_legend) {

    companion object {

        fun create(): LegendDialogFragment = LegendDialogFragment()

    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    override fun initViews(view: View) {
        view.findViewById<View>(R.id.okButton)
            .setOnClickListener { dismiss() }
    }

    override fun onInitData() {}
    override fun onPrepare() {}
    override fun onViewReady() {}

    /**
     * Returns commit()'s result: the back-stack entry id, or a negative number when the
     * transaction was not added to the back stack.
     */
    fun addAndCommit(transaction: FragmentTransaction, s: String?): Int {
        transaction.add(this, s)
        return transaction.commit()
    }


}
