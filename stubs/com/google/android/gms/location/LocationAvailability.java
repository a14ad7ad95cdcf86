/*
 * Stand-in for com.google.android.gms.location.LocationAvailability (Play-services location), written
 * for this build: the FusedLocationProviderClient stand-in tells a callback whether it has a fix to
 * deliver.
 */
package com.google.android.gms.location;

public final class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
