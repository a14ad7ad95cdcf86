/*
 * Runs the merge dialog that folds a copied outlet into the outlet currently shown on the sales
 * map, using the activity-scoped SalesMapViewModel for both outlets and a fragment-scoped
 * MergeViewModel for the request. onPrepare fills in the kept outlet, tapping the paste card shows
 * the copied one, and location fixes that arrive while the dialog is started are stored on
 * MergeViewModel and gate the submit button. Submit sends both ids, and the state LiveData then
 * picks which of four panels is visible. Success flags the kept outlet and clears the copy;
 * failure shows the message and dismisses the dialog after three seconds.
 */
package com.braveria.zapp.salesmap.merge

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.material.card.MaterialCardView
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.outlet.Location
import com.braveria.zapp.salesmap.SalesMapViewModel
import com.braveria.zapp.salesmap.merge.MergeViewModel.MergeState
import com.braveria.zapp.salesmap.merge.MergeViewModel.MergeState.*
import com.braveria.zapp.utils.LocationRequestFactory

class MergeDialogFragment : LayoutFragment(R.layout.salesmap_dialog_merge) {

    companion object {

        fun create(): MergeDialogFragment = MergeDialogFragment()

    }

    private lateinit var viewModel: MergeViewModel
    private lateinit var activityViewModel: SalesMapViewModel
    private lateinit var selectedOutletNameTextView: TextView
    private lateinit var selectedOutletUserNameTextView: TextView
    private lateinit var selectedOutletUserCountTextView: TextView
    private lateinit var copiedOutletNameTextView: TextView
    private lateinit var copiedOutletUserNameTextView: TextView
    private lateinit var copiedOutletUserCountTextView: TextView
    private lateinit var pasteTextView: TextView
    private lateinit var failureMessageTextView: TextView
    private lateinit var pastedImageView: ImageView
    private lateinit var pasteCardView: MaterialCardView
    private lateinit var cancelButton: Button
    private lateinit var okButton: Button
    private lateinit var submitButton: Button
    private lateinit var mainView: ViewGroup
    private lateinit var loadingView: ViewGroup
    private lateinit var successView: ViewGroup
    private lateinit var failureView: ViewGroup
    private lateinit var locationClient: FusedLocationProviderClient
    /**
     * Set only by showCopiedOutlet and read by the location callback; pasting does not touch the
     * submit button itself, so the button is enabled on the next location result after a paste.
     */
    private var pasted = false
    private val dismissHandler = Handler(Looper.getMainLooper())
    /**
     * Dismisses allowing state loss, since the delayed run may fire after the host has saved its
     * state.
     */
    private val dismissRunnable = Runnable { dismissAllowingStateLoss() }
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            super.onLocationResult(result)
            // Each fix overwrites the stored location, so merge sends the latest one; submit is
            // enabled only here, after the assignment, so merge never reads the lateinit location
            // before it is set.
            viewModel.location = result.lastLocation.let { Location(it.latitude, it.longitude, it.accuracy) }
            submitButton.isEnabled = pasted
        }
    }

    @SuppressLint("MissingPermission", "VisibleForTests")
    private fun requestLocationUpdates() {
        locationClient = FusedLocationProviderClient(requireActivity())
        // Results are delivered on the main looper, so the callback can touch views directly;
        // onStop removes this same callback.
        locationClient.requestLocationUpdates(LocationRequestFactory.create(), locationCallback, requireActivity().mainLooper)
    }

    private fun showCopiedOutlet() {
        // Throws a NullPointerException if nothing was copied, and users[0] needs at least one
        // user.
        val copiedOutlet = activityViewModel.selectedOutlet!!
        pastedImageView.visibility = VISIBLE
        copiedOutletNameTextView.visibility = VISIBLE
        copiedOutletUserNameTextView.visibility = VISIBLE
        pasteTextView.text = getString(R.string.pasted)
        copiedOutletNameTextView.text = copiedOutlet.name
        copiedOutletUserNameTextView.text = copiedOutlet.users[0]
        // For 2 users this reads "+ 1 user" and for 4 users "+ 3 users"; a single user would give
        // "+ 0 users", which the visibility check below hides.
        copiedOutletUserCountTextView.text = when (copiedOutlet.users.size) {
            2 -> "+ 1 user"
            else -> "+ ${copiedOutlet.users.size - 1} users"
        }
        copiedOutletUserCountTextView.visibility = if (copiedOutlet.users.size > 1) VISIBLE else GONE
        // The stroke and white background mark the card as filled.
        pasteCardView.strokeWidth = 2
        pasteCardView.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        pasted = true
    }

    /**
     * Each state makes exactly one of the four panels visible and hides the other three.
     */
    private fun updateState(state: MergeState) {
        when (state) {
            IDLE -> {
                mainView.visibility = VISIBLE
                loadingView.visibility = GONE
                successView.visibility = GONE
                failureView.visibility = GONE
            }
            LOADING -> {
                mainView.visibility = GONE
                loadingView.visibility = VISIBLE
                successView.visibility = GONE
                failureView.visibility = GONE
            }
            SUCCESS -> {
                mainView.visibility = GONE
                loadingView.visibility = GONE
                successView.visibility = VISIBLE
                failureView.visibility = GONE
                // Flags the kept outlet as having a merge request. Clearing the copy stops the
                // same outlet being pasted again.
                val mergedOutlet = activityViewModel.outletState.value!!
                mergedOutlet.setMergeRequestCreated(true)
                activityViewModel.selectedOutlet = null
                activityViewModel.postOutlet(mergedOutlet)
            }
            FAILURE -> {
                // The message is read here, so MergeViewModel must set it before posting FAILURE.
                failureMessageTextView.text = viewModel.message
                mainView.visibility = GONE
                loadingView.visibility = GONE
                successView.visibility = GONE
                failureView.visibility = VISIBLE
                // Removing any pending run first means a repeated failure restarts the 3000 ms
                // countdown instead of queuing a second dismiss.
                dismissHandler.removeCallbacks(dismissRunnable)
                dismissHandler.postDelayed(dismissRunnable, 3000)
            }
        }
    }


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Location updates are requested only when the fragment is shown as a dialog with a
        // window.
        if (window != null) {
            requestLocationUpdates()
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onStop() {
        super.onStop()
        locationClient.removeLocationUpdates(locationCallback)
    }

    override fun onDestroy() {
        // Drops a pending auto-dismiss so it cannot run on a destroyed fragment.
        dismissHandler.removeCallbacks(dismissRunnable)
        super.onDestroy()
    }

    override fun initViews(view: View) {
        // Back presses and outside touches do not close the dialog; only the cancel and OK buttons
        // or the failure timer do.
        isCancelable = false
        mainView = view.findViewById(R.id.mainView)
        loadingView = view.findViewById(R.id.loadingView)
        successView = view.findViewById(R.id.successView)
        failureView = view.findViewById(R.id.failureView)
        selectedOutletNameTextView = view.findViewById(R.id.selectedOutletNameTextView)
        selectedOutletUserNameTextView = view.findViewById(R.id.selectedOutletUserNameTextView)
        selectedOutletUserCountTextView = view.findViewById(R.id.selectedOutletUserCountTextView)
        copiedOutletNameTextView = view.findViewById(R.id.copiedOutletNameTextView)
        copiedOutletUserNameTextView = view.findViewById(R.id.copiedOutletUserNameTextView)
        copiedOutletUserCountTextView = view.findViewById(R.id.copiedOutletUserCountTextView)
        pasteTextView = view.findViewById(R.id.pasteTextView)
        failureMessageTextView = view.findViewById(R.id.failureMessageTextView)
        pastedImageView = view.findViewById(R.id.pastedImageView)
        pasteCardView = view.findViewById(R.id.pasteCardView)
        cancelButton = view.findViewById(R.id.cancelButton)
        okButton = view.findViewById(R.id.okButton)
        submitButton = view.findViewById(R.id.submitButton)
        cancelButton.setOnClickListener { dismissAllowingStateLoss() }
        okButton.setOnClickListener { dismissAllowingStateLoss() }
        submitButton.setOnClickListener {
            val outletToKeep = activityViewModel.outletState.value!!
            val outletToMerge = activityViewModel.selectedOutlet!!
            // The outlet on screen is kept and the copied one is merged into it; both must be
            // non-null here.
            viewModel.merge(outletToKeep.id, outletToMerge.id)
        }
        pasteCardView.setOnClickListener {
            showCopiedOutlet()
        }
    }

    override fun onInitData() {
        // Scoped to this fragment, so the request state belongs to this dialog.
        viewModel = ViewModelProvider(this, App.getInstance().createViewModelFactory(this))[MergeViewModel::class.java]
    }

    override fun onPrepare() {
        // Activity-scoped, so it shares the shown and copied outlets with the rest of the
        // activity.
        activityViewModel = ViewModelProvider(requireActivity())[SalesMapViewModel::class.java]
        // Writes to the text views, so initViews must have run first; the outlet must be non-null.
        val outlet = activityViewModel.outletState.value!!
        selectedOutletNameTextView.text = outlet.name
        selectedOutletUserNameTextView.text = outlet.users[0]
        selectedOutletUserCountTextView.visibility = if (outlet.users.size > 1) VISIBLE else GONE
        selectedOutletUserCountTextView.text = when (outlet.users.size) {
            2 -> "+ 1 user"
            else -> "+ ${outlet.users.size - 1} users"
        }
    }

    override fun onViewReady() {
        // LiveData delivers its current value on observe, so the initial IDLE shows the main
        // panel.
        viewModel.state.observe(this) { updateState(it) }
    }

}
