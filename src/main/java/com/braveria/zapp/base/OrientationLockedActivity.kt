package com.braveria.zapp.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager.LayoutParams.FLAG_SECURE

open class OrientationLockedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every subclass is held in portrait, whatever the device rotation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Keeps the window content out of screenshots and screen recordings
        window.setFlags(FLAG_SECURE, FLAG_SECURE)
    }
}
