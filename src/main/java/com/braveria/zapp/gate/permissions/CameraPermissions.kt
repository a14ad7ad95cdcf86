package com.braveria.zapp.gate.permissions

import android.Manifest

/** Permissions required to use the camera. */
private val permissions =
  arrayOf(
    Manifest.permission.CAMERA
  )

/**
 * Returns the one shared array, the same instance on every call.
 */
fun getPermissions() = permissions
