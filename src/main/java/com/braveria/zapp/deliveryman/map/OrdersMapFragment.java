/*
 * Shows the deliveries as markers on a Google map and keeps them in step with
 * DeliveryManViewModel. updateOrders drops stored entries missing from the new list, stores the
 * rest in ordersById and re-creates a marker for every stored id, which markersById records by
 * delivery id. The map loads asynchronously, so addMarkers does nothing until setupMap runs, and
 * setupMap then draws any orders that arrived first. Location updates run between onStart and
 * onStop, and tapping an info window opens the delivery's detail unless full-in has started.
 */
package com.braveria.zapp.deliveryman.map;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.braveria.zapp.R;
import com.braveria.zapp.base.CachedViewFragment;
import com.braveria.zapp.deliveryman.DeliveryManViewModel;
import com.braveria.zapp.model.delivery.HomepageResponse;
import com.braveria.zapp.utils.BitmapMarkers;
import com.braveria.zapp.utils.LocationRequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrdersMapFragment extends CachedViewFragment {

    /**
     * Properties
     */
    private final Map<String, Marker> markersById = new HashMap<>();
    /**
     * Latest Delivery per id. addMarker reads from here, so it must be updated before markers are
     * re-created.
     */
    private final Map<String, HomepageResponse.Delivery> ordersById = new HashMap<>();

    /**
     * UI components
     */
    private ViewGroup noDeliveryPrompt;
    private ViewGroup highPriorityContainer;
    private ProgressBar progressBar;

    /**
     * Supports
     */
    private DeliveryManViewModel viewModel;

    private LocationCallback locationCallback;
    private FusedLocationProviderClient fusedLocationClient;
    private GoogleMap googleMap;

    /**
     * Most recent fix from locationCallback; null until the first one arrives.
     */
    private Location lastLocation;

    public OrdersMapFragment() {
        super(R.layout.fragment_delivery_man_orders_map);
    }

    /**
     * FOR: Display list of deliveries on the map
     * <p>
     * <p>
     * For each delivery in the given list that:
     * - doesn't already have a corresponding marker on the map, create a marker
     * - already has a marker, then update the old marker's content (status, color, etc.)
     * <p>
     * For each delivery that:
     * - has a marker but is excluded from the given list, remove the marker
     *
     * @param orders list of updated packages
     */
    @SuppressLint("CheckResult")
    private void updateOrders(final List<HomepageResponse.Delivery> orders) {
        // With no scheduler set, this chain runs synchronously, so stale entries are removed
        // before the new orders are stored below. E.g. with {a, b} stored and a new list [b, c],
        // a's marker and entry go, then b and c are stored and both markers are redrawn.
        io.reactivex.Observable.fromIterable(orders).map(HomepageResponse.Delivery::getId)
                .toList().subscribe(this::removeStaleMarkers);


        for (final HomepageResponse.Delivery order : orders) {
            ordersById.put(order.getId(), order);
        }

        // Every stored id is passed, not just new ones; addMarker removes an existing marker
        // before adding, so a changed status or colour is redrawn.
        Set<String> newMarkersToAdd = new HashSet<>(ordersById.keySet());
        addMarkers(new ArrayList<>(newMarkersToAdd));

        // The empty-state prompt shows only when no deliveries remain after the update.
        noDeliveryPrompt.setVisibility(ordersById.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("MissingPermission")
    private void setupMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // 48dp is converted to pixels for the device, e.g. 96px at density 2.0, and applied at the
        // top and bottom to inset the map's controls and camera centre.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        googleMap.setPadding(0, padding, 0, padding);
        googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(getActivity()));
        // Only info window taps open a delivery; a plain marker tap keeps the SDK default of
        // showing the window.
        googleMap.setOnInfoWindowClickListener(this::onMarkerClick);


        // SUPPORT: Set default camera position
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.414658, 74.355797), 17));

        // Orders that arrived before the map was ready were only stored; this draws them.
        addMarkers(new ArrayList<>(ordersById.keySet()));
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Called from onStart, after onViewCreated has created fusedLocationClient and
        // locationCallback; calling it earlier would hit null fields.
        fusedLocationClient.requestLocationUpdates(LocationRequestFactory.create(), locationCallback, null);
    }

    private void stopLocationUpdates() {
        // Paired with onStart, so no fixes are delivered while the fragment is stopped.
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    private void moveCameraToCurrentLocation() {
        // Needs both a fix and a ready map; otherwise the camera is left as it is. Zoom 18 is one
        // step closer than the default view.
        if (lastLocation != null && googleMap != null) {
            LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f));
        }
    }

    @SuppressLint("CheckResult")
    private void addMarkers(final List<String> markersToAdd) {
        // Before the map is ready the ids are dropped here, while ordersById still holds the
        // orders for setupMap to draw.
        if (googleMap == null) return;

        // Each id reaches addMarker on the main thread, where GoogleMap must be used. Because
        // delivery is asynchronous, an id removed in the meantime finds no order and is skipped.
        io.reactivex.Observable.fromIterable(markersToAdd)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::addMarker);
    }

    private void removeMarkers(final List<String> markersToRemove) {
        // Each id's marker, if present, is taken off the map, and its order is dropped from
        // ordersById.
        for (final String id : markersToRemove) {
            Marker marker = markersById.get(id);
            if (marker != null) {
                marker.remove();
            }
            ordersById.remove(id);
        }
    }

    private void initLocation() {
        fusedLocationClient = new FusedLocationProviderClient(requireActivity());
        // The same callback object is passed when requesting and when removing updates, which is
        // how the client matches the two calls.
        locationCallback = new LocationCallback() {
            // Only the first fix once the map is ready recentres the camera. Later fixes just
            // refresh lastLocation, so the camera stays where the user moved it.
            private boolean firstUpdate = true;

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                lastLocation = locationResult.getLastLocation();

                if (firstUpdate && googleMap != null) {
                    moveCameraToCurrentLocation();
                    firstUpdate = false;
                }
            }
        };
    }

    private void addMarker(final String orderId) throws Exception {
        HomepageResponse.Delivery order = ordersById.get(orderId);
        // Orders removed since this id was queued are skipped.
        if (order == null) return;

        Marker marker = markersById.get(order.getId());

        // Any existing marker is removed first, so each delivery has at most one marker drawn.
        if (marker != null) {
            marker.remove();
        }

        MarkerOptions markerOptions = new MarkerOptions();


        markerOptions.icon(BitmapMarkers.getMarkerIcon(getActivity(),
                order.getMarkerColor(getContext()),
                order.getStatus(),
                order.isSecondLoad()));

        // Centring the anchor puts the middle of the icon, not its bottom edge, on the delivery's
        // location.
        markerOptions.anchor(0.5f,0.5f);
        // Where markers overlap, the one with the higher z-index is drawn on top.
        markerOptions.zIndex(order.getZIndex(getContext()));

        GoogleMap googleMap = this.googleMap;
        markerOptions.position(new LatLng(order.getLocation().getLat(), order.getLocation().getLng()));
        markerOptions.title(order.getOutletName());

        marker = googleMap.addMarker(markerOptions);
        // The tag carries the Delivery to MarkerInfoWindowAdapter and onMarkerClick, which cast it
        // back.
        marker.setTag(order);

        markersById.put(order.getId(), marker);
    }

    private void updateLoadingState(final DeliveryManViewModel.LoadState loadState) {
        // The spinner shows only for LOADING; every other state hides it.
        progressBar.setVisibility(loadState == DeliveryManViewModel.LoadState.LOADING
                ? View.VISIBLE : View.GONE);
    }

    private void setHighPriorityVisible(final Boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        highPriorityContainer.setVisibility(visibility);
    }

    public static OrdersMapFragment newInstance() {
        return new OrdersMapFragment();
    }

    /**
     * FOR: Manage state of the fragment
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        startLocationUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopLocationUpdates();
    }

    /**
     * The location objects are built here so they exist before onStart requests updates.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initLocation();
    }

    @Override
    protected void bindViews(final View rootView) {
        noDeliveryPrompt = rootView.findViewById(R.id.noDeliveryPrompt);
        highPriorityContainer = rootView.findViewById(R.id.highPriorityDeliveryContainer);
        progressBar = rootView.findViewById(R.id.progressBar);

        progressBar
                .getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(requireContext(), R.color.deliveryManColorPrimary),
                        PorterDuff.Mode.SRC_ATOP);

        // The map fragment is put into the R.id.map container through the activity's fragment
        // manager, and setupMap runs once the map is ready.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.map, mapFragment);
        transaction.commit();
        mapFragment.getMapAsync(this::setupMap);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        // Scoped to the activity, so this fragment shares deliveries and state with other
        // fragments of the same activity.
        viewModel = new ViewModelProvider(requireActivity()).get(DeliveryManViewModel.class);

        // The fragment is the lifecycle owner, so these observers are removed when it is
        // destroyed.
        viewModel.getLoadingState().observe(this, this::updateLoadingState);
        viewModel.getDeliveriesLive().observe(this, this::updateOrders);
        viewModel.getHasDeliveredFlag().observe(this, this::setHighPriorityVisible);
    }

    private void onMarkerClick(Marker marker) {
        HomepageResponse.Delivery order = (HomepageResponse.Delivery) marker.getTag();

        // Once full-in has started, the delivery is not opened. Instead an error is shown, titled
        // with the two code labels joined by a slash without spaces.
        if (order.isFullInStarted()) {
            showTitledError(String.format("فل ان %s شروع ہو چکا", String.format("%s/%s",
                                    order.getLoadReportCodeLabel(), order.getDeliveryCodeLabel())),
                         "فل ان شروع ہونے کے بعد ڈیلیوری میں کوئی تبدیلی نہیں کی جا سکتی");
        } else {
            // FROM_MAP tells the view model that the detail was opened from this map.
            viewModel.openDeliveryDetail(order, DeliveryManViewModel.DetailSource.FROM_MAP);
        }
    }

    /**
     * Set difference of stored ids minus the new ones, e.g. {a, b} minus [b, c] leaves {a}.
     */
    private void removeStaleMarkers(final List<String> updatedOrders) throws Exception {
        Set<String> existingMarkers = new HashSet<>(ordersById.keySet());
        existingMarkers.removeAll(updatedOrders);
        removeMarkers(new ArrayList<>(existingMarkers));
    }
}
