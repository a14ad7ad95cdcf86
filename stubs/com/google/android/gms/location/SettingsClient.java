/*
 * Stand-in for com.google.android.gms.location.SettingsClient (Play-services location), written for
 * this build: the device's location settings satisfy the request, so checkLocationSettings
 * completes successfully at once (listeners run on the main looper); with the system property
 * zapp.stub.locationSettings set to "off", location is off and can't be turned on from the app.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    SettingsClient() {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        if ("off".equals(System.getProperty("zapp.stub.locationSettings"))) {
            return Tasks.forException(new ApiException(new Status(8502, "Location settings can't be changed")));
        }
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
