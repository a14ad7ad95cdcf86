/*
 * Provides the popup for map markers. getInfoWindow returns null, so the map keeps its default
 * window frame and only asks getInfoContents for the inner view. That view is a white text label
 * naming the first outlet in the marker's cluster.
 */
package com.braveria.zapp.salesmap.homepage;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.braveria.zapp.R;
import com.braveria.zapp.outlet.OutletHomepageRes;

public class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {

    private final Context context;

    public MarkerInfoAdapter(Context context) {

        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null here makes the map call getInfoContents and wrap its view in the standard
        // frame.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // Each call builds new views, so nothing is shared between popups.
        LinearLayout info = new LinearLayout(context);

        TextView title = new TextView(context);
        title.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // The marker's tag is its cluster; show the name of the cluster's first outlet.
        title.setText(((OutletHomepageRes.Outlet) ((net.sharewire.googlemapsclustering.Cluster) marker.getTag()).getItems().get(0)).getName());
        // The 5 dp padding is turned into pixels using the screen density, and the cast truncates
        // the result. For example, a density of 2.0 gives 10 px, and 2.625 gives 13.125, which
        // becomes 13 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        title.setPadding(padding, padding, padding, padding);
        // The 20 sp size is scaled by the user's font-size setting as well as the density.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        info.addView(title);

        return info;
    }
}
