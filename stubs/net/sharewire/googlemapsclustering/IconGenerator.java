// Stand-in for google-maps-clustering's IconGenerator (not served): the marker images of clusters
// and single items.
package net.sharewire.googlemapsclustering;

import com.google.android.gms.maps.model.BitmapDescriptor;

public interface IconGenerator<T extends ClusterItem> {
    BitmapDescriptor getClusterIcon(Cluster<T> cluster);

    BitmapDescriptor getClusterItemIcon(T clusterItem);
}
