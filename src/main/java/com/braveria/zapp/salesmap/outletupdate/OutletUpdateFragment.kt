/*
 * Shows the outlet held in the activity-scoped SalesMapViewModel: its name, its user list, and
 * buttons to add a user, request deauthorization or request a merge. initData subscribes to
 * outletState, and every emission goes through onOutletChanged into bindOutlet, which rebuilds the
 * list and sets which buttons and which pending-request prompt are visible. Clicks open child
 * dialogs on childFragmentManager. initData reads addUserButton, so it depends on bindViews having
 * run first.
 */
package com.braveria.zapp.salesmap.outletupdate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.braveria.zapp.R
import com.braveria.zapp.base.CachedViewFragment
import com.braveria.zapp.outlet.OutletHomepageRes.Outlet
import com.braveria.zapp.salesmap.SalesMapViewModel
import com.braveria.zapp.salesmap.merge.MergeDialogFragment
import com.braveria.zapp.salesmap.reason.DeauthDialog
import com.braveria.zapp.utils.SpeedyLayoutManager

class OutletUpdateFragment : CachedViewFragment(R.layout.fragment_salesmap_update_outlet) {
    private lateinit var outletNameTextView : TextView
    private lateinit var requestPromptTextView: TextView
    private lateinit var usersListView : RecyclerView
    private lateinit var addUserButton: MaterialButton
    private lateinit var deauthButton : MaterialButton
    private lateinit var mergeButton : MaterialButton
    private lateinit var requestPromptContainer : View

    private lateinit var activityViewModel : SalesMapViewModel

    private lateinit var usersListAdapter : RecyclerView.Adapter<*>

    companion object {
        fun newInstance(): OutletUpdateFragment {
            return OutletUpdateFragment()
        }
    }

    private fun onAddUserClick(view : View) {
        showAddUserDialog()
    }

    private fun onDeauthClick(view : View) {
        showDeauthDialog()
    }

    private fun onMergeClick(view: View) = showMergeDialog()

    /**
     * The view model's selected outlet is passed as the merge target, alongside its submitting
     * flag.
     */
    private fun onOutletChanged(outlet: Outlet) {
        bindOutlet(outlet, activityViewModel.selectedOutlet, activityViewModel.isSubmitting)

    }

    private fun showAddUserDialog() {
        AddUserDialog.newInstance().show(childFragmentManager, "AddUserDialog")
    }

    /**
     * The non-null assertion requires outletState to hold a value before the button is tapped. An
     * outlet with a deauth request already created gets an error message instead of a second
     * dialog.
     */
    private fun showDeauthDialog() {
        val outlet = activityViewModel.outletState.value!!
        if(outlet.deauthRequestCreated()){
            showError("Request for deauthorizing \"${outlet.name}\" is already submitted")
            return
        }
        DeauthDialog.newInstance().show(childFragmentManager,"DeauthorizeDialog")
    }

    private fun showMergeDialog() = MergeDialogFragment.create().show(childFragmentManager, "MergeDialog")

    /**
     * A new adapter is built on every call instead of notifying the old one, so the list always
     * shows the users of the latest outlet.
     */
    private fun bindOutlet(outlet : Outlet, mergeTo : Outlet?, isSubmitting: Boolean){
        outletNameTextView.text = outlet.name
        usersListAdapter = UsersAdapter(outlet)
        usersListView.adapter = usersListAdapter

        // Not submitting, or any pending request, hides both buttons. Example: submitting, nothing
        // pending, selected outlet id 7 and this outlet id 3 shows both buttons. A null selection,
        // or one with id 3, leaves only deauth.
        if(!isSubmitting || outlet.deauthRequestCreated() || outlet.mergeRequestCreated())
        {
            deauthButton.visibility = View.GONE
            mergeButton.visibility = View.GONE
        }
        else if(isSubmitting && mergeTo !=null && mergeTo.id != outlet.id)
        {
            deauthButton.visibility = View.VISIBLE
            mergeButton.visibility = View.VISIBLE
        }
        else
        {
            deauthButton.visibility = View.VISIBLE
            mergeButton.visibility = View.GONE
        }
        // When both requests exist, the deauth prompt wins because it is checked first.
        if (outlet.deauthRequestCreated()){
            requestPromptTextView.text = getString(R.string.pending_deauth_request)
            requestPromptContainer.visibility = View.VISIBLE
        }
        else if (outlet.mergeRequestCreated()){
            requestPromptTextView.text = getString(R.string.pending_merge_request)
            requestPromptContainer.visibility = View.VISIBLE
        }
        else{
            requestPromptContainer.visibility = View.GONE
        }


    }

    override fun bindViews(view : View) {
        outletNameTextView = view.findViewById(R.id.outletNameTextView)
        requestPromptTextView = view.findViewById(R.id.requestPromptTextView)
        usersListView = view.findViewById(R.id.usersListView)
        addUserButton = view.findViewById(R.id.addUserButton)
        deauthButton = view.findViewById(R.id.deauthButton)
        mergeButton = view.findViewById(R.id.mergeButton)
        requestPromptContainer = view.findViewById(R.id.requestPromptContainer)
        addUserButton.setOnClickListener { onAddUserClick(it) }
        deauthButton.setOnClickListener{onDeauthClick(it)}
        mergeButton.setOnClickListener { onMergeClick(it) }
        // Without a layout manager the RecyclerView lays out no rows.
        usersListView.layoutManager = SpeedyLayoutManager(requireActivity(), RecyclerView.VERTICAL)
    }

    override fun setupViews() {

    }

    override fun bindListeners() {

    }

    override fun initData() {
        activityViewModel = ViewModelProvider(requireActivity()).get(SalesMapViewModel::class.java)
        // The observer is tied to this fragment's lifecycle.
        activityViewModel.outletState.observe(this,::onOutletChanged)
        // The add-user button is visible only while location tracking is on. It is evaluated once
        // here and not refreshed by later outlet changes.
        addUserButton.visibility = if(activityViewModel.isLocationTracking) View.VISIBLE else View.GONE
    }
    /**
     * There is one row per entry in outlet.users, read from the outlet captured when the adapter
     * was built.
     */
    private class UsersAdapter(val outlet : Outlet) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        override fun getItemCount() = outlet.users.size

        /**
         * The cast holds because onCreateViewHolder inflates the platform simple_list_item_1
         * layout, whose root view is a TextView.
         */
        override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {
            (holder.itemView as TextView).text = outlet.users[position]
        }

        override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
            val layout = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            return UserViewHolder(layout)
        }

        /**
         * The holder adds no fields. Rows are reached through itemView.
         */
        private class UserViewHolder(layout : View) : RecyclerView.ViewHolder(layout)
    }

}
