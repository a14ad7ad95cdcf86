package com.braveria.zapp.utils;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

/**
 * The app's one location request: high accuracy, an update every 10 s at most every 5 s, and the
 * settings check that goes with it.
 */
public final class LocationRequestFactory {

    private LocationRequestFactory() {
    }

    public static LocationRequest create() {
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10_000)
                .setFastestInterval(5_000);
    }

    public static LocationSettingsRequest buildSettingsRequest() {
        return new LocationSettingsRequest.Builder().addLocationRequest(create()).setAlwaysShow(true).build();
    }
}
