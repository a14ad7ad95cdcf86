/*
 * Shows the contacts of the load report currently selected in the activity-wide SorterViewModel as
 * a plain text list, and tapping a row opens the phone dialer with that contact's number filled
 * in.
 */
package com.braveria.zapp.sorter.deliveries

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import com.braveria.zapp.R
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.model.Contact
import com.braveria.zapp.sorter.SorterViewModel

class ContactsDialogFragment : LayoutFragment(R.layout.dialog_contact) {

    // region helper fields
    private lateinit var parentViewModel: SorterViewModel
    private lateinit var listView: ListView
    // endregion

    // region init methods
    override fun onPrepare() {
        // The ViewModel is taken from the activity's store, so this dialog reads the same
        // SorterViewModel instance that the sorter screens write their selections into.
        parentViewModel = ViewModelProvider(requireActivity()).get(SorterViewModel::class.java)
        val contacts = parentViewModel.selectedLoadReport.sorterContacts
        // bindContacts writes to listView, so initViews must already have run; otherwise the
        // lateinit access throws.
        bindContacts(contacts)
    }

    override fun initViews(view: View) {
        listView = view.findViewById(R.id.contactListView)
    }

    override fun onInitData() {
    }

    override fun onViewReady() {
    }
    // endregion

    // region data binding
    private fun bindContacts(contacts: List<Contact>) {
        // Each row shows the Contact's toString() in the stock one-line layout. If the fragment
        // has no view yet, the adapter is set to null and the list stays empty.
        listView.adapter = view?.context?.let { ArrayAdapter(it, android.R.layout.simple_list_item_1, contacts) }
        // The click position indexes the same contacts list that was given to the adapter, so row
        // and contact always match.
        listView.setOnItemClickListener { _, _, position, _ ->
            dialPhone(contacts[position].phoneNumber)
        }
    }

    /**
     * ACTION_DIAL with a tel: Uri only opens the dialer with the number typed in. No call is
     * placed, and no call permission is involved.
     */
    private fun dialPhone(phoneNumber: String) = startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)))
    // endregion

    override fun onStart() {
        super.onStart()
        // This runs in onStart, when the dialog's window exists. The dialog spans the full screen
        // width, and its height shrinks to fit the list.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        fun create() = ContactsDialogFragment()
    }
}
