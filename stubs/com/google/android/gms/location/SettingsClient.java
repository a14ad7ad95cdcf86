/*
 * Stand-in for com.google.android.gms.location.SettingsClient (Play-services location), written for
 * this build: the device's location settings always satisfy the request, so checkLocationSettings
 * completes successfully at once (listeners run on the main looper).
 */
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    SettingsClient() {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
