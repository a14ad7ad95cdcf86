/*
 * Shows a map screen that draws outlets from the fragment's view model as clustered, coloured
 * markers, overlays polygons decoded from encoded path strings, and tracks the device location to
 * report its time and accuracy. bindViews adds the map fragment and creates the location callback,
 * but the map itself arrives later through getMapAsync. Until setupGoogleMap has run, the outlet
 * and polygon observers do nothing, and setupGoogleMap then replays their latest values. Tapping a
 * marker or the empty map sets the selected outlet, which decides the whitelist button's label and
 * icon and the details panel. The button sends a page and the selected outlet to the
 * activity-scoped SalesMapViewModel, which also receives the latest location and the submit and
 * tracking flags. Location updates run between onStart and onStop, and onStop also stops the view
 * model's polling.
 */
package com.braveria.zapp.salesmap.homepage

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.PolyUtil
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.CachedViewFragment
import com.braveria.zapp.outlet.OutletHomepageRes.History
import com.braveria.zapp.outlet.OutletHomepageRes.Outlet
import com.braveria.zapp.salesmap.SalesMapViewModel
import com.braveria.zapp.salesmap.SalesMapViewModel.SalesPage
import com.braveria.zapp.salesmap.homepage.SalesMapViewModel as HomepageViewModel
import com.braveria.zapp.salesmap.history.WhitelistHistoryDialog
import com.braveria.zapp.salesmap.legend.LegendDialogFragment
import com.braveria.zapp.utils.BitmapMarkers
import com.braveria.zapp.utils.LocationRequestFactory
import com.braveria.zapp.utils.StringUtils

import net.sharewire.googlemapsclustering.Cluster
import net.sharewire.googlemapsclustering.ClusterItem
import net.sharewire.googlemapsclustering.ClusterManager
import net.sharewire.googlemapsclustering.DefaultIconGenerator

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random

import kotlin.math.roundToInt

@SuppressLint("MissingPermission", "VisibleForTests", "SetTextI18n", "CheckResult")
class SalesMapHomeFragment : CachedViewFragment(R.layout.fragment_salesmap_homepage) {

    /**
     * Adapts a plain outlet lambda to the clustering library's callbacks. Cluster taps return true
     * and are not forwarded. Single-outlet taps return whatever the lambda returns, and
     * onMarkerClick always gives false.
     */
    private class MarkerClickListener(private val listener: (Outlet) -> Boolean) : ClusterManager.Callbacks<Outlet> {
        override fun onClusterClick(cluster: Cluster<Outlet>): Boolean = true
        override fun onClusterItemClick(outlet: Outlet): Boolean = listener(outlet)
    }

    /**
     * Builds each outlet's marker from its own markerColor and markerText through BitmapMarkers
     * instead of the generator's default icon.
     */
    private class OutletMarkerRenderer(private val context: Context) : DefaultIconGenerator<Outlet>(context) {
        override fun getClusterItemIcon(outlet: Outlet): BitmapDescriptor {
            return BitmapMarkers.getMarkerWithColorAndText(context, outlet.markerColor, outlet.markerText)
        }
    }

    companion object {
        fun newInstance() = SalesMapHomeFragment()
    }

    private lateinit var viewModel: HomepageViewModel
    private lateinit var activityViewModel: SalesMapViewModel
    private lateinit var googleMap: GoogleMap
    private lateinit var locationProvider: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    /**
     * Most recent location from the callback, null until the first result arrives. It is read by
     * the whitelist accuracy check and the camera move.
     */
    private var lastLocation: Location? = null
    private lateinit var clusterManager: ClusterManager<Outlet>

    private lateinit var copyCardView: MaterialCardView
    private lateinit var copyTextView: TextView
    private lateinit var locationTimeTextView: TextView
    private lateinit var locationAccuracyTextView: TextView

    private lateinit var selectedOutletOverviewContainer: ViewGroup
    private lateinit var selectedOutletUsersContainer: ViewGroup
    private lateinit var lastDeliveryDateContainer: ViewGroup
    private lateinit var skuCountContainer: ViewGroup
    private lateinit var deliveryCountContainer: ViewGroup

    private lateinit var selectedOutletNameTextView: TextView
    private lateinit var lastDeliveryDateTextView: TextView
    private lateinit var skuCountTextView: TextView
    private lateinit var deliveryCountTextView: TextView

    private lateinit var whitelistButton: MaterialButton
    private lateinit var historyButton: MaterialCardView
    private lateinit var instructionsButton: MaterialCardView

    private lateinit var copiedImageView: ImageView

    private lateinit var progressBar: ProgressBar

    /**
     * Polygons on the map keyed by their encoded path string, so updatePolygons can diff the next
     * key set against what is already drawn.
     */
    private val polygonsByKey = HashMap<String, Polygon>()
    /**
     * Three user rows for the details panel, filled in bindViews; users past the third are never
     * shown.
     */
    private val selectedOutletUserViews = arrayOfNulls<TextView>(3)

    /**
     * Posts delayed cluster updates back to the main thread.
     */
    private val clusterHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the newest list passed to setClusterItems, so an older delayed update can tell it has
     * been superseded.
     */
    private var pendingClusterItems: List<*>? = null

    override fun bindViews(view: View) {
        setupMapFragment()
        progressBar = view.findViewById(R.id.progressBar)
        progressBar.indeterminateDrawable
                .setColorFilter(ContextCompat.getColor(requireContext(), R.color.salesForceColorPrimary), PorterDuff.Mode.SRC_ATOP)
        copyCardView = view.findViewById(R.id.copyCardView)
        copyTextView = view.findViewById(R.id.copyTextView)
        locationTimeTextView = view.findViewById(R.id.locationTimeTextView)
        locationAccuracyTextView = view.findViewById(R.id.locationAccuracyTextView)

        selectedOutletOverviewContainer = view.findViewById(R.id.selectedOutletOverviewContainer)
        selectedOutletUsersContainer = view.findViewById(R.id.selectedOutletUsersContainer)
        lastDeliveryDateContainer = view.findViewById(R.id.lastDeliveryDateContainer)
        skuCountContainer = view.findViewById(R.id.skuSlabContainer)
        lastDeliveryDateTextView = view.findViewById(R.id.lastDeliveryDateTextView)
        skuCountTextView = view.findViewById(R.id.skuSlabTextView)
        deliveryCountContainer = view.findViewById(R.id.deliverySlabContainer)
        deliveryCountTextView = view.findViewById(R.id.deliverySlabTextView)
        selectedOutletNameTextView = view.findViewById(R.id.selectedOutletNameTextView)
        selectedOutletUserViews[0] = view.findViewById(R.id.selectedOutletUser0TextView)
        selectedOutletUserViews[1] = view.findViewById(R.id.selectedOutletUser1TextView)
        selectedOutletUserViews[2] = view.findViewById(R.id.selectedOutletUser2TextView)

        copiedImageView = view.findViewById(R.id.copiedImageView)

        whitelistButton = view.findViewById(R.id.whitelistButton)
        historyButton = view.findViewById(R.id.historyButton)
        instructionsButton = view.findViewById(R.id.instructionsButton)
        instructionsButton.setOnClickListener { showLegend() }

        whitelistButton.setOnClickListener { onWhitelistClick() }
        // Must run before onStart, which passes locationCallback to requestLocationUpdates.
        createLocationCallback()
    }

    override fun setupViews() {
        viewModel = ViewModelProvider(this, App.getInstance().createLegacyViewModelFactory())
                .get(HomepageViewModel::class.java)
    }

    override fun initData() {
        activityViewModel = ViewModelProvider(requireActivity()).get(SalesMapViewModel::class.java)
        // canAddUser drives the activity's tracking flag and canSubmitRequests drives its
        // submitting flag. showOutletDetails later reads the submitting flag to decide on the copy
        // card.
        viewModel.canAddUser.observe(this) { activityViewModel.isLocationTracking = it }
        viewModel.canSubmitRequests.observe(this) { activityViewModel.isSubmitting = it }
        // Polling starts each time the network monitor reports true; onStop stops it.
        networkMonitor.observe(this) {
            if (it) {
                viewModel.startPolling()
            }
        }
    }

    override fun bindListeners() {
        viewModel.loadState.observe(this) {
            progressBar.visibility = if (it == HomepageViewModel.LoadState.LOADING) View.VISIBLE else View.GONE
        }

        viewModel.errors.observe(this) { error ->
            if (error.errorCode == 403) {
                requireActivity().finish()
            }
        }
        // Emissions before the map is ready are skipped; setupGoogleMap reads the current value
        // once the cluster manager exists.
        viewModel.outlets.observe(this) { outlets ->
            if (::clusterManager.isInitialized) {
                setClusterItems(clusterManager, outlets)
            }
        }
        viewModel.polygons.observe(this) { keys ->
            if (::googleMap.isInitialized) {
                updatePolygons(keys)
            }
        }
        viewModel.outletTypes.observe(this) { types ->
            showStoreTypes(types)
        }
        viewModel.history.observe(this) { history ->
            updateHistoryButton(history)
        }
    }

    private fun setupGoogleMap(map: GoogleMap) {
        googleMap = map
        map.setMyLocationEnabled(true)
        map.uiSettings.setZoomControlsEnabled(true)
        map.uiSettings.setCompassEnabled(true)
        map.uiSettings.setMyLocationButtonEnabled(true)
        map.uiSettings.setMapToolbarEnabled(false)
        map.setOnMapClickListener {
            updateWhitelistButton(null)
        }
        // Reserves 48dp at the bottom of the map, converted to pixels, for example 96 px at a
        // display density of 2.
        map.setPadding(0, 0, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, resources.displayMetrics).toInt())
        val adapter = MarkerInfoAdapter(context)
        map.setInfoWindowAdapter(adapter)

        // Fixed starting camera at zoom 17; the first location result later animates to the device
        // at zoom 18.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(31.510678, 74.340770), 17f))

        val context = requireContext()
        setupClusterManager(context, map, this::onMarkerClick)

        // The cluster manager re-clusters whenever the camera stops moving.
        map.setOnCameraIdleListener(clusterManager)

        // Replays values that arrived before the map was ready, since the observers skipped them
        // while googleMap and clusterManager were unset.
        viewModel.outlets.value?.let { setClusterItems(clusterManager, it) }
        viewModel.polygons.value?.let { updatePolygons(it) }
    }

    private fun onMarkerClick(outlet: Outlet): Boolean {
        updateWhitelistButton(outlet)
        return false
    }

    /**
     * Also records the selection in the view model. Null shows the add-new-store state with no
     * panel. An unwhitelisted outlet offers adding from the map, with details but no users. A
     * whitelisted outlet offers editing, with its users. An outlet that is neither hides both the
     * button and the panel.
     */
    private fun updateWhitelistButton(outlet: Outlet?) {
        viewModel.setSelectedOutlet(outlet)
        whitelistButton.visibility = View.VISIBLE
        if (outlet == null) {
            whitelistButton.text = getString(R.string.add_new_store)
            whitelistButton.setIconResource(R.drawable.ic_store_black_24dp)
            hideOutletOverview()
        } else {
            if (outlet.isUnwhitelisted) {
                whitelistButton.text = getString(R.string.add_new_store_from_map)
                whitelistButton.setIconResource(R.drawable.ic_map)
                showOutletDetails(outlet, null)
            } else if (outlet.isWhitelisted) {
                whitelistButton.text = getString(R.string.edit_store_from_map)
                whitelistButton.setIconResource(R.drawable.ic_mode_edit_black_24dp)
                showOutletDetails(outlet, outlet.users)
            } else {
                whitelistButton.visibility = View.GONE
                hideOutletOverview()
            }
        }
    }

    private fun showStoreTypes(types: List<String>) {
        updateWhitelistButton(null)

        // The activity gets a list whose first entry is the choose-store-type prompt, followed by
        // the types in their given order with duplicates kept.
        val storeTypes = setOf(getString(R.string.choose_store_type)).toMutableList().also {
            it.addAll(types)
        }

        activityViewModel.whitelistOutletIds = storeTypes
    }

    private fun updatePolygons(keys: Set<String>) {
        // Diffs what is drawn against keys. For example, with A and B drawn and keys {B, C}, A is
        // removed from the map, B is left as is, and C is decoded and added with colour index 0.
        val polygonsToRemove = HashSet(polygonsByKey.keys)
        polygonsToRemove.removeAll(keys)

        // Remove polygons that are not needed
        polygonsToRemove.forEach {
            val polygon = polygonsByKey[it]!!
            polygon.remove()
            polygonsByKey.remove(it)
        }

        // Add new polygons that are not already on the map; only added polygons advance the colour index
        var index = 0
        keys.forEach { key ->
            if (polygonsByKey.containsKey(key)) {
                return@forEach
            }

            val randomColors = randomColors(index++)
            // One HSV value gives a faint outline with alpha 20 and a more opaque fill with alpha
            // 120.
            val stroke = Color.HSVToColor(20, randomColors)
            val fill = Color.HSVToColor(120, randomColors)

            val options = PolygonOptions()
            // Each key is an encoded polyline string, decoded here into the polygon's vertices.
            options.addAll(PolyUtil.decode(key))
            options.strokeColor(stroke)
            options.fillColor(fill)

            val polygon = googleMap.addPolygon(options)
            polygonsByKey[key] = polygon
        }
    }

    /**
     * Location checks come first and return early with an error. Otherwise no outlet goes to
     * WHITELIST_OUTLET, a whitelisted outlet goes to EDIT_OUTLET, and any other outlet goes to
     * WHITELIST_OUTLET.
     */
    private fun onWhitelistClick() {
        val selectedOutlet = viewModel.selectedOutlet
        if (selectedOutlet == null || !selectedOutlet.isWhitelisted) {
            // The accuracy gate applies only when no outlet is selected. Whitelisting a selected
            // outlet still needs a fix, which its request carries; editing skips both. Having no
            // fix yet gives the same message as poor accuracy.
            if (lastLocation == null) {
                showError("You phone's location accuracy should be below 45 meters")
                return
            }

            val accuracy = lastLocation!!.accuracy
            // For example, 50 m with nothing selected is rejected, while 50 m with an
            // unwhitelisted outlet selected passes.
            if (selectedOutlet == null && accuracy > 45) {
                showError("You phone's location accuracy should be below 45 meters")
                return
            }
        }

        if (selectedOutlet == null) {
            activityViewModel.postPage(SalesPage.WHITELIST_OUTLET)
        } else {
            activityViewModel.postPage(
                    if (selectedOutlet.isWhitelisted) SalesPage.EDIT_OUTLET
                    else SalesPage.WHITELIST_OUTLET
            )
        }

        // Hand the selected outlet (or null) to the activity view model
        activityViewModel.postOutlet(viewModel.selectedOutlet)
    }

    private fun updateHistoryButton(history: List<History>?) {
        // With no entries the button stays invisible, keeping its layout space, and its click
        // listener is cleared.
        if (history == null || history.isEmpty()) {
            historyButton.visibility = View.INVISIBLE
            historyButton.setOnClickListener(null)
        } else {
            historyButton.visibility = View.VISIBLE
            historyButton.setOnClickListener {
                val dialog = WhitelistHistoryDialog.newInstance()
                val ft = childFragmentManager.beginTransaction()
                ft.remove(dialog)
                dialog.show(ft, "WhitelistHistoryDialog")
            }
        }
    }

    private fun showLegend() {
        val newInstance = LegendDialogFragment.create()
        val ft = childFragmentManager.beginTransaction()
        ft.remove(newInstance)
        // Opens the legend as a child dialog of this fragment under the tag RubricDialog.
        newInstance.addAndCommit(ft, "RubricDialog")
    }

    private fun <T> setClusterItems(clusterManager: ClusterManager<T>, items: List<T>) where T : ClusterItem {
        // Clear the items first, then set them again on the main thread after a delay
        clusterManager.setItems(emptyList())
        // Recorded before the thread starts, so a newer call that replaces it turns this call's
        // delayed post into a no-op.
        pendingClusterItems = items
        Thread { reloadClusters(clusterManager, items) }.start()
    }

    private fun <T> reloadClusters(clusterManager: ClusterManager<T>, items: List<T>) where T : ClusterItem {
        // Sleeps on the worker thread rather than the main thread, then posts through
        // clusterHandler so setItems runs on the main thread.
        Thread.sleep(1000)
        clusterHandler.post {
            // Compares by reference, not equality. If outlets emits twice within a second, only
            // the second list is applied and the first post is dropped, so stale data never lands
            // on the map.
            if (items === pendingClusterItems) {
                clusterManager.setItems(items)
            }
        }
    }

    /**
     * users is null for unwhitelisted outlets, which hides the users row and leaves the copy
     * card's visibility as it was.
     */
    private fun showOutletDetails(outlet: Outlet, users: List<String>?) {
        selectedOutletOverviewContainer.visibility = View.VISIBLE

        selectedOutletNameTextView.text = "${outlet.name.trim()} ${outlet.nameSuffix.trim()}"

        // Each optional row is hidden when StringUtils.isEmpty reports its text empty; the two
        // count rows render their text as HTML.
        lastDeliveryDateContainer.visibility =
                if (StringUtils.isEmpty(outlet.lastDeliveryDateString)) View.GONE else View.VISIBLE
        lastDeliveryDateTextView.text = outlet.lastDeliveryDateString

        skuCountContainer.visibility = if (StringUtils.isEmpty(outlet.skuCountHtml)) View.GONE else View.VISIBLE
        skuCountTextView.text = Html.fromHtml(outlet.skuCountHtml)

        deliveryCountContainer.visibility =
                if (StringUtils.isEmpty(outlet.deliveryCountHtml)) View.GONE else View.VISIBLE
        deliveryCountTextView.text = Html.fromHtml(outlet.deliveryCountHtml)

        if (users != null && users.isNotEmpty()) {
            selectedOutletUsersContainer.visibility = View.VISIBLE

            // For example, two users fill rows 0 and 1 and hide row 2; a fourth user would be
            // dropped.
            for (i in selectedOutletUserViews.indices) {
                if (users.size >= i + 1) {
                    selectedOutletUserViews[i]!!.visibility = View.VISIBLE
                    selectedOutletUserViews[i]!!.text = users[i]
                } else {
                    selectedOutletUserViews[i]!!.visibility = View.GONE
                }
            }

            // The copy card appears only while submitting, and only when neither a merge nor a
            // deauth request exists for this outlet.
            val showCopy = activityViewModel.isSubmitting && !outlet.mergeRequestCreated() && !outlet.deauthRequestCreated()
            copyCardView.visibility = if (showCopy) View.VISIBLE else View.GONE
            val selectedOutlet = activityViewModel.selectedOutlet
            // Starts in the copied state when the activity already holds an outlet with this id; a
            // tap stores this outlet and switches to the copied state.
            setCopyState(selectedOutlet != null && selectedOutlet.id == outlet.id)
            copyCardView.setOnClickListener {
                activityViewModel.selectedOutlet = outlet
                setCopyState(true)
            }
        } else {
            selectedOutletUsersContainer.visibility = View.GONE
        }
    }

    private fun updateLocationInfo(location: Location?) {
        // Null or non-positive accuracy marks the accuracy red as not available and leaves the
        // previous time text untouched.
        if (location == null || location.accuracy <= 0) {
            locationAccuracyTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.dangerRed))
            locationAccuracyTextView.text = "<not available>"
            return
        }
        // Shows hour, minute and AM/PM, then short weekday, month and day, in English whatever the
        // device locale.
        val sdf = SimpleDateFormat("hh:mm a, EE, MMM dd", Locale.ENGLISH)
        val timeString = sdf.format(location.time)
        locationTimeTextView.text = timeString

        locationAccuracyTextView.text = "${location.accuracy.roundToInt()} meters"
        // Rounded accuracy picks the colour. For example, 38.6 m shows "39 meters" in
        // dangerOrange, 30 or less uses fruitSalad, and above 45 uses dangerRed. The 45 m bound
        // matches the gate in onWhitelistClick.
        val accuracyTextColor = when {
            location.accuracy <= 30 -> R.color.fruitSalad
            location.accuracy <= 45 -> R.color.dangerOrange
            else -> R.color.dangerRed
        }
        locationAccuracyTextView.setTextColor(ContextCompat.getColor(requireContext(), accuracyTextColor))
    }

    private fun setCopyState(copied: Boolean) {
        // The copied state shows copiedImageView, a 2 px stroke and a white card. The plain state
        // hides the image, drops the stroke and uses blue9.
        copyTextView.text = getString(if (copied) R.string.copied else R.string.copy_outlet)
        copiedImageView.visibility = if (copied) View.VISIBLE else View.GONE
        copyCardView.strokeWidth = if (copied) 2 else 0
        copyCardView.setCardBackgroundColor(ContextCompat
                .getColor(requireContext(), if (copied) R.color.white else R.color.blue9))
    }

    // Same index always yields the same HSV values
    private fun randomColors(n: Int): FloatArray {
        // Seeds with the index times 20000000. The first component comes from 0 to 255, the second
        // from 100 to 255, and the third is fixed at 255.
        val random = Random((n * 20000000).toLong())
        return floatArrayOf(random.nextInt(256).toFloat(), (random.nextInt(156) + 100).toFloat(), 255f)
    }

    private fun hideOutletOverview() {
        selectedOutletOverviewContainer.visibility = View.GONE
    }

    private fun setupClusterManager(context: Context, map: GoogleMap, listener: (Outlet) -> Boolean) {
        clusterManager = ClusterManager(requireContext(), map)
        clusterManager.setCallbacks(MarkerClickListener(listener))
        // Groups smaller than 30 are drawn as individual outlet markers rather than a cluster
        // icon.
        clusterManager.setMinClusterSize(30)
        clusterManager.setIconGenerator(OutletMarkerRenderer(context))
    }

    private fun createLocationCallback() {
        locationProvider = FusedLocationProviderClient(requireActivity())
        locationCallback = object : LocationCallback() {
            // The flag lives on the callback object, so only the first result after creation moves
            // the camera. Later results still update lastLocation, the accuracy labels and the
            // activity's currentLocation.
            var isFirstLocation = true

            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)

                lastLocation = locationResult.lastLocation

                updateLocationInfo(lastLocation)
                activityViewModel.currentLocation = lastLocation
                if (isFirstLocation) {
                    moveCameraToLastLocation()
                    isFirstLocation = false
                }
            }
        }
    }

    /**
     * Animates to the last known location at zoom 18, and does nothing while none has arrived.
     */
    private fun moveCameraToLastLocation() {
        if (lastLocation == null) {
            return
        }

        val latLng = LatLng(lastLocation!!.latitude, lastLocation!!.longitude)
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f))
    }

    private fun setupMapFragment() {
        val mapFragment = SupportMapFragment()
        val ft = childFragmentManager.beginTransaction()
        ft.add(R.id.mapFragmentContainer, mapFragment, "mapFragment")
        // Allows the commit even after state is saved; executePendingTransactions then applies the
        // add at once, so the map fragment is attached before getMapAsync is called.
        ft.commitAllowingStateLoss()
        childFragmentManager.executePendingTransactions()
        mapFragment.getMapAsync { setupGoogleMap(it) }
    }

    override fun onStart() {
        super.onStart()

        val locationRequest = LocationRequestFactory.create()
        // The same callback object must reach removeLocationUpdates in onStop for these updates to
        // stop.
        locationProvider.requestLocationUpdates(locationRequest, locationCallback, null)
    }

    override fun onStop() {
        super.onStop()

        // A return to the screen starts with the panel hidden, though the view model's selected
        // outlet is not cleared here.
        hideOutletOverview()
        viewModel.stopPolling()
        locationProvider.removeLocationUpdates(locationCallback)
    }
}
