/*
 * Stand-in for com.google.android.gms.location.LocationSettingsResponse (Play-services location),
 * written for this build: a plain, empty success result of SettingsClient.checkLocationSettings.
 */
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
