/*
 * Shows a dialog that marks the view model's selected delivery as complete and attaches one GPS
 * fix taken when the user saves. onPrepare binds the activity-scoped DeliveryManViewModel and
 * observes its page state and its success and failure messages. initViews finds the views and
 * wires the buttons. Save asks for location updates, and the first fix is sent through
 * acceptDelivery. Each state the view model emits goes to renderState, which shows one of four
 * panels. SUCCESS and FAILURE close the dialog after a delay and put the shared state back to
 * IDLE.
 */
package com.braveria.zapp.deliveryman.complete

import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.braveria.zapp.R
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.deliveryman.DeliveryManViewModel
import com.braveria.zapp.model.delivery.DeliveryStatusRequest
import com.braveria.zapp.utils.LocationRequestFactory
import com.braveria.zapp.utils.StringUtils
import com.braveria.zapp.utils.toSpanned

class MarkDeliveryCompleteDialog : LayoutFragment(R.layout.dm_dialog_mark_delivery_complete) {
    private lateinit var activityViewModel: DeliveryManViewModel
    private lateinit var successMessageTextView: TextView
    private lateinit var failureMessageTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var mainView: ViewGroup
    private lateinit var loadingView: ViewGroup
    private lateinit var successView: ViewGroup
    private lateinit var failureView: ViewGroup
    private lateinit var cancelButton: Button
    private lateinit var saveButton: Button
    /**
     * The client and callback are kept in fields so onDestroy can stop updates if the dialog goes
     * away before any fix arrives.
     */
    private var locationClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null

    private fun onCancelClick(view: View?) {
        dismiss()
    }

    private fun onSaveClick(view: View) {
        submitDeliveryWithLocation()
    }

    // Waits for the first location update, then submits the delivery as complete with that location.
    @SuppressLint("MissingPermission")
    private fun submitDeliveryWithLocation() {

        // LOADING is set before any fix arrives, so the loading view shows and the dialog stays
        // non-cancelable until a location comes in and the request is sent, or none can be had.
        activityViewModel.setResultState(DeliveryManViewModel.LoadState.LOADING)

        // Each save builds a new client and stores it, together with its callback, in place of any
        // earlier one.
        val fusedLocationProviderClient = FusedLocationProviderClient(requireActivity())
        locationClient = fusedLocationProviderClient


        // A null looper delivers callbacks on the calling thread's looper. Here that is the main
        // thread, which is why the callbacks can touch the view model and views directly.
        fusedLocationProviderClient.requestLocationUpdates(
            LocationRequestFactory.create(),
            object : LocationCallback() {
                // Only the first result is used: updates are removed right after the request is
                // sent, so later fixes never submit a second time.
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    val gpsLocation = DeliveryStatusRequest.GpsLocation()
                    // lastLocation is the newest fix in the batch. Its accuracy, a Float in
                    // meters, is widened to Double for the request.
                    gpsLocation.setLat(locationResult.lastLocation.latitude)
                    gpsLocation.setLng(locationResult.lastLocation.longitude)
                    gpsLocation.setAccuracy(locationResult.lastLocation.accuracy.toDouble())

                    val deliveryStatusRequest = DeliveryStatusRequest()
                    // Both non-null assertions throw NullPointerException if no delivery is
                    // selected or the selected one has no id.
                    deliveryStatusRequest.setDeliveryId(activityViewModel.selectedDelivery!!.id!!)
                    deliveryStatusRequest.setDeliveryComplete(true)
                    deliveryStatusRequest.setLocation(gpsLocation)
                    activityViewModel.acceptDelivery(deliveryStatusRequest)
                    fusedLocationProviderClient.removeLocationUpdates(this)
                }

                override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                    super.onLocationAvailability(locationAvailability)
                    // No fix can be obtained, so stop waiting and return to the form.
                    if (!locationAvailability.isLocationAvailable) {
                        // Going back to IDLE shows the form again, so the user can retry or
                        // cancel.
                        fusedLocationProviderClient.removeLocationUpdates(this)
                        activityViewModel.setResultState(DeliveryManViewModel.LoadState.IDLE)
                    }
                }
            }.also { locationCallback = it },
            null
        )
    }

    private fun onStateChanged(state: DeliveryManViewModel.LoadState?) {
        // A null state emission throws here rather than leaving the views as they are.
        renderState(state!!)
    }

    private fun showSuccessMessage(s: String?) {
        // A null or empty message falls back to the default success text.
        successMessageTextView.text =
            if (StringUtils.isEmpty(s)) getString(R.string.edit_successful) else s
    }

    private fun showFailureMessage(s: String?) {
        // A null or empty message falls back to the generic connectivity hint.
        failureMessageTextView.text =
            if (StringUtils.isEmpty(s)) getString(R.string.check_internet_and_try_again) else s
    }

    /**
     * Exactly one of the four panels is visible in each handled state, and only SUCCESS makes the
     * dialog cancelable. Any other state value leaves the views unchanged.
     */
    private fun renderState(state: DeliveryManViewModel.LoadState) {

        when (state) {
            DeliveryManViewModel.LoadState.IDLE -> {
                setCancelable(false)
                mainView.visibility = View.VISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }
            DeliveryManViewModel.LoadState.LOADING -> {
                setCancelable(false)
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.VISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.INVISIBLE
            }
            DeliveryManViewModel.LoadState.SUCCESS -> {
                setCancelable(true)
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.VISIBLE
                failureView.visibility = View.INVISIBLE
                // The success panel stays for 1500 ms, then onSuccessTimeout closes the dialog.
                // The Runnable is posted to the main looper, so it runs on the UI thread.
                Handler(requireActivity().mainLooper).postDelayed(
                    Runnable { onSuccessTimeout() },
                    1500
                )
            }
            DeliveryManViewModel.LoadState.FAILURE -> {
                setCancelable(false)
                mainView.visibility = View.INVISIBLE
                loadingView.visibility = View.INVISIBLE
                successView.visibility = View.INVISIBLE
                failureView.visibility = View.VISIBLE
                // Failure stays on screen twice as long as success, 3000 ms versus 1500 ms, before
                // closing.
                Handler(requireActivity().mainLooper).postDelayed(
                    Runnable { onFailureTimeout() },
                    3000
                )
            }
            else -> {
            }
        }
    }

    private fun onSuccessTimeout() {
        // dismissAllowingStateLoss lets this delayed dismissal run even after the host has saved
        // its state, where a plain dismiss would throw IllegalStateException.
        dismissAllowingStateLoss()
        // The view model is shared with the activity, so without this reset it would keep SUCCESS
        // after the dialog is gone.
        activityViewModel.setResultState(DeliveryManViewModel.LoadState.IDLE)
    }

    private fun onFailureTimeout() {
        dismissAllowingStateLoss()
        activityViewModel.setResultState(DeliveryManViewModel.LoadState.IDLE)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog has been created. Here its width is stretched to
        // the screen and its height wraps the content.
        if (dialog != null) {
            if (dialog?.window != null) {
                dialog?.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    override fun onDestroy() {
        // This removes a pending callback so a fix arriving after destruction cannot submit the
        // delivery or touch a dead fragment.
        locationCallback?.let { locationClient?.removeLocationUpdates(it) }
        locationCallback = null
        super.onDestroy()
    }

    override fun onViewReady() {
    }

    override fun initViews(view: View) {
        // The dialog starts non-cancelable, so back presses and outside touches are ignored until
        // renderState reaches SUCCESS.
        this.setCancelable(false)
        cancelButton = view.findViewById(R.id.cancelButton)
        saveButton = view.findViewById(R.id.saveButton)
        successMessageTextView = view.findViewById(R.id.successMessageTextView)
        failureMessageTextView = view.findViewById(R.id.failureMessageTextView)
        titleTextView = view.findViewById(R.id.titleTextView)
        mainView = view.findViewById(R.id.mainView)
        loadingView = view.findViewById(R.id.loadingView)
        successView = view.findViewById(R.id.successView)
        failureView = view.findViewById(R.id.failureView)
        // The title string goes through toSpanned, so any markup in the resource is rendered and
        // not shown as raw text.
        titleTextView.text = getString(R.string.delivery_mukammal).toSpanned()
        cancelButton.setOnClickListener { view: View? ->
            onCancelClick(
                view
            )
        }
        saveButton.setOnClickListener { view: View -> onSaveClick(view) }
    }

    override fun onInitData() {
    }

    override fun onPrepare() {
        activityViewModel =
            ViewModelProvider(requireActivity()).get(DeliveryManViewModel::class.java)
        // Resetting to IDLE before observing makes the first rendered state the form, not a state
        // left over from an earlier use of the shared view model.
        activityViewModel.setResultState(DeliveryManViewModel.LoadState.IDLE)
        // Observers are bound to this fragment's lifecycle, so they stop delivering once it is
        // destroyed.
        activityViewModel.pageResult.observe(
            this
        ) { state: DeliveryManViewModel.LoadState? ->
            onStateChanged(
                state
            )
        }
        activityViewModel.successMessage.observe(
            this
        ) { message: String? ->
            showSuccessMessage(
                message
            )
        }
        activityViewModel.failureMessage.observe(
            this
        ) { message: String? ->
            showFailureMessage(
                message
            )
        }

    }

    companion object {
        /**
         * This takes no arguments, so the dialog gets everything it needs from the activity's view
         * model.
         */
        fun newInstance(): MarkDeliveryCompleteDialog {
            return MarkDeliveryCompleteDialog()
        }
    }
}
