/*
 * Gates the login flow on fine location: when the permission is already held the activity moves
 * straight on, and otherwise the system prompt is shown with request code 3 and its result
 * decides.
 */
package com.braveria.zapp.authorization;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LoginPermissions {
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    static void requestLocationPermission(LoginActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.requestLocation();
        } else {
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 3);
        }
    }

    static void onPermissionResult(LoginActivity activity, int requestCode, int[] grantResults) {
        // Unless every result is granted nothing happens, so the user has to tap login again.
        if (requestCode == 3 && PermissionUtils.verifyPermissions(grantResults)) {
            activity.requestLocation();
        }
    }
}
