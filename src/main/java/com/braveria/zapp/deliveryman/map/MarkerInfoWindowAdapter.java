/*
 * Draws the custom popup shown when a delivery marker on the Google map is tapped. getInfoWindow
 * inflates a fresh layout on each call and fills it from the Delivery stored in the marker's tag,
 * giving the card and its pointer arrow the same colour. getInfoContents returns null because the
 * whole window is already supplied.
 */
package com.braveria.zapp.deliveryman.map;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.braveria.zapp.R;
import com.braveria.zapp.model.delivery.HomepageResponse;

public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final Context context;

    public MarkerInfoWindowAdapter(final Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View getInfoContents(Marker marker) {
        // Because getInfoWindow never returns null, the Maps SDK does not fall back to this
        // default frame.
        return null;
    }

    @Nullable
    @Override
    public View getInfoWindow(Marker marker) {

        final View popupView = View.inflate(this.context, R.layout.layout_delivery_man_map_info_window, null);
        // OrdersMapFragment.addMarker sets each marker's tag to its Delivery; a marker without one
        // would fail on the first field read below.
        final HomepageResponse.Delivery delivery = (HomepageResponse.Delivery) marker.getTag();

        CardView secondLoadIndicatorCardView = popupView.findViewById(R.id.secondLoadIndicatorCardView);
        CardView markerCardView = popupView.findViewById(R.id.markerCardView);
        TextView labelTextView = popupView.findViewById(R.id.labelTextView);
        TextView outletNameTextView = popupView.findViewById(R.id.outletNameTextView);
        ImageView arrowImageView = popupView.findViewById(R.id.arrowImageView);

        outletNameTextView.setText(delivery.getOutletName());
        markerCardView.setCardBackgroundColor(delivery.getMarkerCardColor(context));
        // The arrow is tinted with the card colour, so the card and its pointer read as one shape.
        arrowImageView.setColorFilter(delivery.getMarkerCardColor(context));
        labelTextView.setText(String.format("%s / %s",
                delivery.getLoadReportCodeLabel(),
                delivery.getDeliveryCodeLabel()));

        secondLoadIndicatorCardView.setVisibility(delivery.isSecondLoad() ? View.VISIBLE : View.GONE);

        return popupView;
    }
}
