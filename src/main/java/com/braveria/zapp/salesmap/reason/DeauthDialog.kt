/*
 * A non-cancelable dialog that collects a reason for deauthorizing the outlet currently held in
 * the activity's SalesMapViewModel. Submitting is allowed only when the reason has at least 9
 * characters and a location fix has arrived. Location updates run between onStart and onStop, and
 * each fix is stored on the dialog's own view model. Submitting sets LOADING and sends the outlet
 * id with the reason. The observed state then decides which of four panels is shown: success flags
 * the outlet and posts it back to the activity view model, and failure closes the dialog after
 * three seconds.
 */
package com.braveria.zapp.salesmap.reason

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.material.textfield.TextInputEditText
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.outlet.Location
import com.braveria.zapp.salesmap.SalesMapViewModel
import com.braveria.zapp.salesmap.reason.OutletReasonViewModel as DeauthViewModel
import com.braveria.zapp.utils.KeyboardUtils
import com.braveria.zapp.utils.LocationRequestFactory

class DeauthDialog : LayoutFragment(R.layout.salesmap_dialog_deauthorize) {

    private lateinit var viewModel: DeauthViewModel
    private lateinit var activityViewModel: SalesMapViewModel

    private lateinit var mainView: ViewGroup
    private lateinit var loadingView: ViewGroup
    private lateinit var successView: ViewGroup
    private lateinit var failureView: ViewGroup

    private lateinit var outletNameTextView: TextView
    private lateinit var cancelButton: Button
    private lateinit var deauthButton: Button
    private lateinit var okButton: Button
    private lateinit var reasonEditText: TextInputEditText
    /** True once a location fix is stored in the view model; submitting needs it. */
    private var hasLocation = false
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread. onDestroyView
     * removes any pending dismiss so it cannot fire after the view is gone.
     */
    private val dismissHandler = Handler(Looper.getMainLooper())
    private val dismissRunnable = Runnable { dismiss() }

    override fun initViews(view: View) {
        // With this off, back presses and outside taps do nothing, so the dialog closes only
        // through the cancel and ok buttons or the failure timer.
        isCancelable = false
        mainView = view.findViewById(R.id.mainView)
        loadingView = view.findViewById(R.id.loadingView)
        successView = view.findViewById(R.id.successView)
        failureView = view.findViewById(R.id.failureView)
        outletNameTextView = view.findViewById(R.id.outletNameTextView)
        cancelButton = view.findViewById(R.id.cancelButton)
        okButton = view.findViewById(R.id.okButton)
        deauthButton = view.findViewById(R.id.deauthButton)
        reasonEditText = view.findViewById(R.id.reasonEditText)

        cancelButton.setOnClickListener { dismiss() }
        okButton.setOnClickListener { dismiss() }
        deauthButton.setOnClickListener { submitDeauth() }

        reasonEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Reasons shorter than 9 characters show an error and keep the submit button
                // disabled, as does having no location fix yet. The same 9 is checked in
                // beforeTextChanged and in the location callback, so all three must stay in step.
                reasonEditText.error = if (editable.toString().length < 9) "Reason too short" else null
                deauthButton.isEnabled = editable.toString().length >= 9 && hasLocation
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                try {
                    // This runs before the edit is applied, so it uses the old length.
                    // afterTextChanged then recomputes the state from the new text.
                    deauthButton.isEnabled = reasonEditText.text!!.length >= 9 && hasLocation
                } catch (ignored: UninitializedPropertyAccessException) {
                    // Views or view model are not initialized yet
                }
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun onInitData() {
        // Scoped to this fragment and built through the app's factory. onViewReady, submitDeauth
        // and the location callback all use it.
        viewModel = ViewModelProvider(this, App.getInstance().createViewModelFactory(this)).get(DeauthViewModel::class.java)
    }

    override fun onPrepare() {
        activityViewModel = ViewModelProvider(requireActivity()).get(SalesMapViewModel::class.java)
        // outletState must already hold an outlet here, because a null value throws.
        outletNameTextView.text = activityViewModel.outletState.value!!.name
    }

    override fun onViewReady() {
        viewModel.stateLiveData.observe(this) { showState(it) }
    }

    private fun submitDeauth() {
        KeyboardUtils.hideKeyboard(requireActivity(), reasonEditText)
        // Setting LOADING first swaps to the loading panel straight away. The observer from
        // onViewReady then follows any later state the view model sets.
        viewModel.setState(DeauthViewModel.SubmitState.LOADING)
        val outlet = activityViewModel.outletState.value!!
        // The reason is not checked again here; the 9-character rule is enforced only by whether
        // the button is enabled.
        viewModel.submitReason(outlet.id, reasonEditText.text.toString())
    }

    /**
     * Each handled state makes exactly one of the four panels visible and hides the other three.
     */
    private fun showState(state: DeauthViewModel.SubmitState) {
        when (state) {
            DeauthViewModel.SubmitState.IDLE -> {
                mainView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
                successView.visibility = View.GONE
                failureView.visibility = View.GONE
            }
            DeauthViewModel.SubmitState.LOADING -> {
                mainView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
                successView.visibility = View.GONE
                failureView.visibility = View.GONE
            }
            DeauthViewModel.SubmitState.SUCCESS -> {
                mainView.visibility = View.GONE
                loadingView.visibility = View.GONE
                successView.visibility = View.VISIBLE
                failureView.visibility = View.GONE
                // The outlet object is changed in place, and the same instance is then posted so
                // observers of outletState see the flag.
                activityViewModel.outletState.value!!.setDeauthRequestCreated(true)

                activityViewModel.postOutlet(activityViewModel.outletState.value!!)
            }
            DeauthViewModel.SubmitState.FAILURE -> {
                mainView.visibility = View.GONE
                loadingView.visibility = View.GONE
                successView.visibility = View.GONE
                failureView.visibility = View.VISIBLE

                // Closes the dialog 3000 ms after a failure is shown.
                dismissHandler.postDelayed(dismissRunnable, 3000)
            }
            else -> {

            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Location updates start only when the fragment has a dialog window, and the window is
        // then widened to the full screen width.
        dialog?.window?.let {
            startLocationUpdates()
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onStop() {
        super.onStop()
        locationClient.removeLocationUpdates(locationCallback)
    }

    override fun onDestroyView() {
        dismissHandler.removeCallbacks(dismissRunnable)
        super.onDestroyView()
    }

    @SuppressLint("MissingPermission", "VisibleForTests")
    private fun startLocationUpdates() {
        // A new client is created on each start. onStop removes the callback from whichever client
        // was created last.
        locationClient = FusedLocationProviderClient(requireActivity())
        locationClient.requestLocationUpdates(
            LocationRequestFactory.create(),
            locationCallback,
            requireActivity().mainLooper
        )
    }

    private inner class LocationUpdateCallback : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            super.onLocationResult(result)
            // Each result replaces the previously stored fix, so the view model always holds the
            // latest one.
            result.lastLocation!!.let {
                viewModel.location =
                    Location(it.latitude, it.longitude, it.accuracy)
                hasLocation = true
                // hasLocation was just set to true, so only the length rule is left to check.
                deauthButton.isEnabled = reasonEditText.text!!.length >= 9
            }
        }
    }

    /**
     * One shared instance, so that removeLocationUpdates in onStop matches the callback that was
     * registered.
     */
    private val locationCallback = LocationUpdateCallback()


    private lateinit var locationClient: FusedLocationProviderClient


    companion object {
        /**
         * Takes no arguments, because the outlet is read from the activity's SalesMapViewModel in
         * onPrepare.
         */
        fun newInstance() = DeauthDialog()
    }
}
