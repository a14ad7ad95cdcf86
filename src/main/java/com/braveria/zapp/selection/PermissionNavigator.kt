/*
 * Gates navigation behind fine location permission. If the permission is already granted, it
 * navigates at once; otherwise a PendingNavigation is stored in a file-level variable and the
 * system dialog is raised. The activity must forward its permission result to onPermissionResult,
 * which runs or drops the stored request and always clears it afterwards.
 */
package com.braveria.zapp.selection

import android.Manifest
import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

// LOCATION PERMISSION NAVIGATION
private var pendingCallback: PermissionRequest? = null
private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

fun SelectionActivity.navigateWithPermission(activity: String) {
    if (PermissionUtils.hasSelfPermissions(this, *locationPermissions)) {
        navigateTo(activity)
    } else {
        pendingCallback = PendingNavigation(this, activity)
        // 4 is the location permission request code
        ActivityCompat.requestPermissions(this, locationPermissions, 4)
    }
}

fun SelectionActivity.onPermissionResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == 4) {
        when {
            PermissionUtils.verifyPermissions(*grantResults) -> pendingCallback?.proceed()
            // Denied with no rationale allowed: send the user towards app settings instead of
            // asking again.
            !PermissionUtils.shouldShowRequestPermissionRationale(this, *locationPermissions) -> requestLocationPermission()
            else -> showLocationRationale()
        }
        pendingCallback = null
    }
}
