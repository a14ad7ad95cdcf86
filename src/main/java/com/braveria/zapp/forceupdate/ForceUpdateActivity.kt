/*
 * Shows one screen whose button opens the app's store listing, first through the store app and
 * otherwise in a browser.
 */
package com.braveria.zapp.forceupdate

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.braveria.zapp.R
import com.braveria.zapp.base.BaseActivity

/** Opened by the splash when this version is no longer supported: its button opens the store listing. */
class ForceUpdateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_force_update)
        findViewById<View>(R.id.updateButton).setOnClickListener {
            try {
                // The market: scheme needs an app that handles it. Without one, startActivity
                // throws ActivityNotFoundException and the https page of the same listing opens
                // instead.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.braveria.zapp")))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.braveria.zapp")))
            }
        }
    }
}
