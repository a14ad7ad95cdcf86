// Stand-in for google-maps-clustering's Cluster (not served): the items shown under one marker.
package net.sharewire.googlemapsclustering;

import java.util.List;

public class Cluster<T extends ClusterItem> {
    private final List<T> items;

    Cluster(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
