// Stand-in for google-maps-clustering's ClusterItem (not served): an item on the map, with the
// position and texts its marker shows.
package net.sharewire.googlemapsclustering;

public interface ClusterItem {
    double getLatitude();

    double getLongitude();

    String getTitle();

    String getSnippet();
}
