/*
 * Shows the requests screen by inflating its binding, showing the network prompt only when
 * networkMonitor reports false, and starting a Koin context with the requests module. The context
 * lasts as long as the screen, because onDestroy stops it again.
 */
package com.braveria.zapp.requests

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.braveria.zapp.base.OrientationLockedActivity
import com.braveria.zapp.binding.RequestsBinding
import com.braveria.zapp.requests.di.getModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class RequestsActivity : OrientationLockedActivity() {

    private lateinit var binding: RequestsBinding

    companion object {
        /**
         * Opens the screen from the given activity with an explicit intent that carries no extras.
         */
        fun start(callingActivity: Activity) {
            Intent(callingActivity, RequestsActivity::class.java).also {
                callingActivity.startActivity(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RequestsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The network prompt is hidden while the observed flag is true
        networkMonitor.observe(this) {
            binding.networkPrompt.visibility = if (it) View.GONE else View.VISIBLE
        }

        // Koin lives for as long as this screen does and is stopped in onDestroy
        startKoin {
            androidContext(this@RequestsActivity)
            modules(getModule())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with startKoin in onCreate. Koin refuses a second start while a context is
        // running, so without this stop, recreating the screen would fail.
        stopKoin()
    }
}
