/*
 * Runs the gate screen: it inflates the layout, shows the network prompt while the observed value
 * is false, and starts a Koin container with the gate module. The container lives as long as the
 * activity and is stopped in onDestroy. Koin allows only one started context at a time, so two
 * live instances of this activity would clash.
 */
package com.braveria.zapp.gate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.braveria.zapp.base.OrientationLockedActivity
import com.braveria.zapp.binding.GateBinding
import com.braveria.zapp.gate.di.getGateModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class GateActivity : OrientationLockedActivity() {

    private lateinit var binding: GateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each emitted Boolean drives the prompt; the activity itself is the lifecycle owner.
        networkMonitor.observe(this) {
            updateVisibility(this, it)
        }

        // Start the dependency container with this activity as context and the gate module
        startKoin {
            androidContext(this@GateActivity)
            modules(getGateModule())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopKoin()
    }

    private fun updateVisibility(activity: GateActivity, visible: Boolean) {
        // True hides the prompt (GONE) and false shows it, so the prompt appears only while the
        // value is false.
        activity.binding.networkPrompt.visibility = if (visible) View.GONE else View.VISIBLE
    }

    companion object {

        /**
         * Launches the screen with a plain explicit Intent that carries no extras.
         */
        fun start(callingActivity: Activity) {
            callingActivity.startActivity(Intent(callingActivity, GateActivity::class.java))
        }
    }
}
