package com.braveria.zapp.selection

import android.Manifest
import androidx.core.app.ActivityCompat

import l.a.a
import l.a.b

// LOCATION PERMISSION NAVIGATION
private var pendingCallback: a? = null
private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

fun SelectionActivity.navigateWithPermission(activity: String) {
    if (b.b(this, *locationPermissions)) {
        navigateTo(activity)
    } else {
        // Only one navigation waits at a time; a second request replaces the first.
        pendingCallback = PendingNavigation(this, activity)
        // 4 is the location permission request code
        ActivityCompat.requestPermissions(this, locationPermissions, 4)
    }
}

fun SelectionActivity.onPermissionResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == 4) {
        when {
            b.e(*grantResults) -> pendingCallback?.a()
            !b.d(this, *locationPermissions) -> requestLocationPermission()
            else -> showLocationRationale()
        }
        // Cleared after every outcome, so a later grant cannot replay an old navigation.
        pendingCallback = null
    }
}
