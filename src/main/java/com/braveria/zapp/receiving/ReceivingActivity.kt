/*
 * Hosts the receiving flow. It inflates its layout, shows the network prompt only while the
 * monitor reports no loading, and runs a Koin container with the receiving module from onCreate
 * until onDestroy stops it. Other activities open it through start.
 */
package com.braveria.zapp.receiving

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.braveria.zapp.base.OrientationLockedActivity
import com.braveria.zapp.binding.ReceivingBinding
import com.braveria.zapp.receiving.di.module
import org.koin.android.ext.koin.androidContext

/**
 * Activity entry point for ReceivingModule.
 */
class ReceivingActivity : OrientationLockedActivity() {
    private lateinit var binding: ReceivingBinding

    private fun applyLoading(isLoading: Boolean) {
        binding.networkPrompt.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is set before the observer is registered, because applyLoading reads it.
        binding = ReceivingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        networkMonitor.observe(this, this::applyLoading)

        // Koin holds one global container at a time, which is why onDestroy stops it again.
        org.koin.core.context.startKoin {
            // declare used Android context
            androidContext(this@ReceivingActivity)
            modules(module)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        org.koin.core.context.stopKoin()
    }

    companion object {
        fun start(callingActivity: Activity) {
            val intent = Intent(callingActivity, ReceivingActivity::class.java)
            callingActivity.startActivity(intent)
        }
    }
}
