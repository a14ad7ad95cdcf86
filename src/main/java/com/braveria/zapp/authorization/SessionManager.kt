/*
 * Answers whether a user is signed in and whether this build's version is still supported. It also
 * saves or clears the stored name and token together with the Firebase sign-in.
 */
package com.braveria.zapp.authorization

import android.app.Activity
import android.widget.Toast
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braveria.zapp.R
import com.braveria.zapp.api.Session
import com.braveria.zapp.utils.StringUtils

object SessionManager {
/**
 * True when the remote minimum supported version is at most 133. A missing key reads as 0, which gives true.
 */
fun isVersionSupported() = FirebaseRemoteConfig.getInstance().getLong("zapp_least_supported_version") <= 133L

/**
 * Needs both a Firebase user and a non-empty stored token; either one alone counts as logged out.
 */
fun isLoggedIn() = hasFirebaseUser() && !StringUtils.isNullOrEmpty(Session.getToken())

fun isLoggedOut() = isLoggedIn().not()

private fun hasFirebaseUser() = FirebaseAuth.getInstance().currentUser != null

@JvmStatic fun logout(activity: Activity) {
    clearSession()
    // The session is cleared even when the activity is finishing; in that case only the toast and
    // the jump to login are skipped.
    if (!activity.isFinishing) {
        Toast.makeText(
            activity,
            activity.getString(R.string.you_were_logged_out),
            Toast.LENGTH_SHORT
        ).show()
        activity.finish()
        LoginActivity.start(activity)
    }
}

@JvmStatic fun saveSession(name: String, token: String) {
    Session.setName(name)
    Session.setToken(token)
}

private fun clearSession() {
    Session.clear()
    FirebaseAuth.getInstance().signOut()
}
}
