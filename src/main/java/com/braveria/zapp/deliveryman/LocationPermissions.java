/*
 * Gates the accept, reject and report actions on fine location permission. Each action continues
 * at once when the permission is held, or else requests it under its own code: 0 for accept, 1 for
 * reject, 2 for report. onRequestPermissionsResult maps the code back to its action and continues
 * only when all the grants succeeded.
 */
package com.braveria.zapp.deliveryman;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LocationPermissions {

    /**
     * One array per action, each holding the same single permission.
     */
    private final static String[] acceptPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private final static String[] rejectPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private final static String[] reportPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Unknown codes match no case, so other permission requests made by this activity pass through
     * untouched.
     */
    static void onRequestPermissionsResult(DeliveryManActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.checkLocationSettingsForAccept();
                }
                break;
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.checkLocationSettingsForReject();
                }
                break;
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.showReportLocationDialog();
                }
                break;
        }
    }

    /**
     * The request codes here must match the switch above; changing one without the other loses the
     * continuation after the user grants the permission.
     */
    static void acceptWithPermissionCheck(DeliveryManActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, acceptPermissions)) {
            activity.checkLocationSettingsForAccept();
        } else {
            ActivityCompat.requestPermissions(activity, acceptPermissions, 0);
        }
    }

    static void rejectWithPermissionCheck(DeliveryManActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, rejectPermissions)) {
            activity.checkLocationSettingsForReject();
        } else {
            ActivityCompat.requestPermissions(activity, rejectPermissions, 1);
        }
    }

    static void reportLocationWithPermissionCheck(DeliveryManActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, reportPermissions)) {
            activity.showReportLocationDialog();
        } else {
            ActivityCompat.requestPermissions(activity, reportPermissions, 2);
        }
    }
}
