/*
 * Shows a dialog that cannot be cancelled by back or outside taps. It streams fused location fixes
 * while visible, shows the latest fix's accuracy, and sends the position to the activity-scoped
 * view model only when the fix is accurate enough. initViews binds the views and must run before
 * onPrepare, which writes into them and builds the location callback that onStart then registers.
 * The map and the first fix arrive in either order, and whichever comes second centres the camera.
 * The view model's loadState chooses which panel is visible, and stopping the dialog resets that
 * state to LOADING and dismisses it.
 */
package com.braveria.zapp.deliveryman.locationreport

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.location.Location
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.braveria.zapp.R
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.deliveryman.DeliveryManViewModel
import com.braveria.zapp.utils.LocationRequestFactory

import kotlin.UninitializedPropertyAccessException
import kotlin.math.roundToInt

class ReportLocationDialog : LayoutFragment(R.layout.dm_dialog_report_location) {

    private lateinit var titleTextView: TextView
    private lateinit var successMessageTextView: TextView
    private lateinit var failureMessageTextView: TextView
    private lateinit var locationAccuracyTextView: TextView
    /**
     * Saved from the layout before any colour change, so updateAccuracyViews can restore the
     * normal colour after showing the red "not available" text.
     */
    private lateinit var defaultAccuracyTextColors: ColorStateList
    private lateinit var accuracyContainer: CardView
    private lateinit var updateButton: Button
    private lateinit var mainView: ViewGroup
    private lateinit var loadingView: ViewGroup
    private lateinit var successView: ViewGroup
    private lateinit var failureView: ViewGroup

    private lateinit var activityViewModel: DeliveryManViewModel
    private lateinit var locationProvider: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    /**
     * Holds the most recent fix and is overwritten by each callback. It stays uninitialized until
     * the first fix, which is why onMapReady checks isInitialized and moveCameraToLocation catches
     * the access error.
     */
    private lateinit var capturedLocation: Location
    /**
     * Assigned only when getMapAsync delivers the map, which can happen before or after the first
     * location fix.
     */
    private lateinit var googleMap: GoogleMap

    companion object {
        fun createInstance() = ReportLocationDialog()
    }

    @SuppressLint("MissingPermission")
    private fun initLocationClient() {
        locationProvider = LocationServices.getFusedLocationProviderClient(requireActivity())

        locationCallback = object : LocationCallback() {
            // This flag lives in the callback object, so it starts over only when
            // initLocationClient builds a new callback.
            private var isFirstUpdate = true
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                capturedLocation = locationResult.lastLocation
                updateAccuracyViews(capturedLocation)
                // Center the map only on the first received fix
                if (isFirstUpdate) {
                    moveCameraToLocation()
                    isFirstUpdate = false
                }
            }
        }
    }

    override fun initViews(view: View) {
        isCancelable = false
        mainView = view.findViewById(R.id.mainView)
        loadingView = view.findViewById(R.id.loadingView)
        successView = view.findViewById(R.id.successView)
        failureView = view.findViewById(R.id.failureView)
        titleTextView = view.findViewById(R.id.titleTextView)
        successMessageTextView = view.findViewById(R.id.successMessageTextView)
        failureMessageTextView = view.findViewById(R.id.failureMessageTextView)
        locationAccuracyTextView = view.findViewById(R.id.locationAccuracyTextView)
        // Read here, before updateAccuracyViews ever recolours the text.
        defaultAccuracyTextColors = locationAccuracyTextView.textColors
        accuracyContainer = view.findViewById(R.id.accuracyContainer)
        updateButton = view.findViewById(R.id.updateButton)

        view.findViewById<Button>(R.id.cancelButton).setOnClickListener { onCancelClicked(it) }
        view.findViewById<Button>(R.id.okButton).setOnClickListener { onOkClicked(it) }
        updateButton.setOnClickListener { onUpdateClicked(it) }

        // The map is hosted as a child fragment in R.id.map, and onMapReady runs later, once the
        // map is available.
        val mapFragment = SupportMapFragment.newInstance()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.map, mapFragment)
        transaction.commit()

        mapFragment.getMapAsync { onMapReady(it) }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onOkClicked(view: View) {
        // Reloads the deliveries before closing, so the host sees any location change that was
        // recorded.
        activityViewModel.loadDeliveries()
        dismiss()
    }

    private fun onUpdateClicked(view: View) {
        // Uses the same 45 limit as updateAccuracyViews, so both checks must change together. For
        // example, 30 m is submitted, while 60 m or a missing accuracy of 0 shows the error. This
        // reads capturedLocation, so a fix must have arrived first.
        if (capturedLocation.accuracy <= 0 || capturedLocation.accuracy > 45) {
            showErrorResource(
                R.string.location_accuracy_title,
                R.string.location_accuracy_message
            )
        } else {
            activityViewModel.updateLocation(
                capturedLocation.latitude,
                capturedLocation.longitude,
                capturedLocation.accuracy
            )
        }
    }

    private fun onMapReady(googleMap: GoogleMap) {
        setupMap(googleMap)
        // Handles the case where a fix arrived before the map did. If the map came first, the
        // location callback centres it instead.
        if (::capturedLocation.isInitialized) moveCameraToLocation()
    }

    @SuppressLint("MissingPermission")
    private fun setupMap(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // The blue my-location dot needs location permission, and the lint check is suppressed
        // here. Only the dot is shown, because the compass, location button and toolbar are turned
        // off.
        googleMap.isMyLocationEnabled = true
        googleMap.uiSettings.setCompassEnabled(false)
        googleMap.uiSettings.setMyLocationButtonEnabled(false)
        googleMap.uiSettings.setMapToolbarEnabled(false)
        // Converts 48dp to pixels for the bottom padding, so the map's centre sits above that
        // strip. For example, a density of 2.0 gives 96 px.
        googleMap.setPadding(
            0, 0, 0,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f, resources.displayMetrics
            ).toInt()
        )
        // Fixed starting view at zoom 17. The first fix replaces it with the device position at
        // zoom 18.
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(31.414658, 74.355797),
                17f
            )
        )
    }

    override fun onPrepare() {
        activityViewModel = ViewModelProvider(requireActivity()).get(DeliveryManViewModel::class.java)
        // The observer is bound to this fragment's lifecycle, so panel changes stop once the
        // dialog is gone.
        activityViewModel.loadState.observe(this, { showState(it) })

        // Reads selectedDelivery, so a delivery must be selected before the dialog is prepared.
        val successTitle = "کیا ${activityViewModel.selectedDelivery.outletName} کی یہ لوکیشن درست ہے؟"
        val successMsg = "آپکی ${activityViewModel.selectedDelivery.outletName} کی لوکیشن کی درخواست درج ہو گئی ہے"
        titleTextView.text = successTitle
        successMessageTextView.text = successMsg

        initLocationClient()
    }

    override fun onInitData() {
    }

    override fun onViewReady() {
    }

    private fun showState(state: DeliveryManViewModel.LoadState) {
        when (state) {
            DeliveryManViewModel.LoadState.IDLE -> {
                mainView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
                successView.visibility = View.GONE
                failureView.visibility = View.GONE
            }

            DeliveryManViewModel.LoadState.LOADING -> {
                mainView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
                successView.visibility = View.GONE
                failureView.visibility = View.GONE
            }

            DeliveryManViewModel.LoadState.SUCCESS -> {
                mainView.visibility = View.GONE
                loadingView.visibility = View.GONE
                successView.visibility = View.VISIBLE
                failureView.visibility = View.GONE
            }

            DeliveryManViewModel.LoadState.FAILURE -> {
                failureMessageTextView.text =
                    activityViewModel.getErrorText() ?: requireContext().getString(R.string.check_internet_and_try_again)
                mainView.visibility = View.GONE
                loadingView.visibility = View.GONE
                successView.visibility = View.GONE
                failureView.visibility = View.VISIBLE

                // After three seconds the dialog closes itself. The isAdded check skips the
                // dismiss if the fragment has already been removed.
                Handler(requireActivity().mainLooper).postDelayed(
                    { if (isAdded) dismissAfterDelay() },
                    3000
                )
            }

            else -> {}

        }
    }

    private fun dismissAfterDelay() {
        // Uses the state-loss variant because the delayed callback may run after the host has
        // saved its state.
        dismissAllowingStateLoss()
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // Passing a null looper delivers results on the calling thread's looper, here the main
        // thread, so the callback can touch views directly.
        locationProvider.requestLocationUpdates(
            LocationRequestFactory.create(),
            locationCallback,
            null
        )
    }

    private fun stopLocationUpdates() {
        locationProvider.removeLocationUpdates(locationCallback)
    }

    private fun moveCameraToLocation() {
        try {
            val latLng =
                LatLng(capturedLocation.latitude, capturedLocation.longitude)
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f))
            // Setting IDLE reveals the main panel. Because onStop leaves the state at LOADING, the
            // spinner stays up until a fix has been centred on the map.
            activityViewModel.setLoadState(DeliveryManViewModel.LoadState.IDLE)
        } catch (e: UninitializedPropertyAccessException) {
            // This is reached when no map has arrived yet, and onMapReady moves the camera later.
            e.printStackTrace()
        }
    }

    private fun updateAccuracyViews(location: Location) {
        // An accuracy of 0 or less is shown as unavailable. The warning container and the button
        // colour keep their previous state.
        if (location.accuracy <= 0) {
            locationAccuracyTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.dangerRed))
            locationAccuracyTextView.setText("<not available>")
        } else {
            locationAccuracyTextView.setTextColor(defaultAccuracyTextColors)
            // For example, 30.4 m hides the warning, shows "30" and makes the button cerulean,
            // while 60 m shows the warning and mutes the button. The button stays clickable either
            // way, and onUpdateClicked does the real check.
            accuracyContainer.visibility = if (location.accuracy <= 45) View.GONE else View.VISIBLE
            locationAccuracyTextView.text = "لوکیشن ایکوریسی: ${location.accuracy.roundToInt()} میٹر"

            updateButton.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (location.accuracy <= 45) R.color.cerulean else R.color.darkForegroundMuted
                )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null && dialog!!.window != null) {
            // Updates start here and stop in onStop, and only while the dialog has a window. Both
            // locationProvider and locationCallback must already be set.
            startLocationUpdates()
            // The dialog fills the screen width and wraps its content height.
            dialog!!.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onStop() {
        super.onStop()
        stopLocationUpdates()
        // Leaves the shared state at LOADING, so the next dialog opens with the spinner until it
        // has a fix.
        activityViewModel.setLoadState(DeliveryManViewModel.LoadState.LOADING)
        // The host's state may already be saved here (the app going to the background).
        dismissAllowingStateLoss()
    }
}
