/*
 * Stand-in for com.google.android.gms.location.LocationCallback (Play-services location), written for
 * this build: the FusedLocationProviderClient stand-in calls onLocationAvailability and
 * onLocationResult; the defaults do nothing, so overrides may call super.
 */
package com.google.android.gms.location;

public class LocationCallback {

    public LocationCallback() {
    }

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
