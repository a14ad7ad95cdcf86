// Stand-in for google-maps-clustering's ClusterManager (not served), on the map stand-in: the items
// are grouped on a grid of the visible region (a group smaller than the minimum cluster size shows
// its items one by one), each group becomes a marker tagged with its Cluster, and a marker tap goes
// to the callbacks (onClusterItemClick for a single item). Items may be set from any thread; the
// markers change on the main thread, and again whenever the camera stops.
package net.sharewire.googlemapsclustering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {

    public interface Callbacks<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);

        boolean onClusterItemClick(T clusterItem);
    }

    /** Grid cells across the visible region's width. */
    private static final int CELLS_ACROSS = 8;

    private final GoogleMap googleMap;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private volatile List<T> items = Collections.emptyList();
    private IconGenerator<T> iconGenerator;
    private Callbacks<T> callbacks;
    private int minClusterSize = 4;

    public ClusterManager(Context context, GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.iconGenerator = new DefaultIconGenerator<>(context);
        googleMap.setOnMarkerClickListener(this::onMarkerClick);
    }

    public void setItems(List<T> items) {
        this.items = new ArrayList<>(items);
        mainHandler.post(this::cluster);
    }

    public void setMinClusterSize(int minClusterSize) {
        this.minClusterSize = minClusterSize;
    }

    public void setCallbacks(Callbacks<T> callbacks) {
        this.callbacks = callbacks;
    }

    public void setIconGenerator(IconGenerator<T> iconGenerator) {
        this.iconGenerator = iconGenerator;
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    private void cluster() {
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        double cell = (bounds.northeast.longitude - bounds.southwest.longitude) / CELLS_ACROSS;
        Map<String, List<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            String key = Math.floor(item.getLatitude() / cell) + ":" + Math.floor(item.getLongitude() / cell);
            cells.computeIfAbsent(key, k -> new ArrayList<>()).add(item);
        }
        for (Marker marker : markers) marker.remove();
        markers.clear();
        for (List<T> group : cells.values()) {
            if (group.size() >= minClusterSize) {
                addMarker(group);
            } else {
                for (T item : group) addMarker(Collections.singletonList(item));
            }
        }
    }

    private void addMarker(List<T> group) {
        double latitude = 0;
        double longitude = 0;
        for (T item : group) {
            latitude += item.getLatitude() / group.size();
            longitude += item.getLongitude() / group.size();
        }
        Cluster<T> cluster = new Cluster<>(group);
        MarkerOptions options = new MarkerOptions().position(new LatLng(latitude, longitude))
                .icon(group.size() == 1 ? iconGenerator.getClusterItemIcon(group.get(0)) : iconGenerator.getClusterIcon(cluster));
        Marker marker = googleMap.addMarker(options);
        marker.setTag(cluster);
        markers.add(marker);
    }

    @SuppressWarnings("unchecked")
    private boolean onMarkerClick(Marker marker) {
        if (callbacks == null || !(marker.getTag() instanceof Cluster)) return false;
        Cluster<T> cluster = (Cluster<T>) marker.getTag();
        return cluster.getItems().size() == 1
                ? callbacks.onClusterItemClick(cluster.getItems().get(0))
                : callbacks.onClusterClick(cluster);
    }
}
