package com.braveria.zapp.auditor

import android.os.Bundle
import android.view.View
import com.braveria.zapp.auditor.di.auditorModule
import com.braveria.zapp.base.OrientationLockedActivity
import com.braveria.zapp.binding.ActivityAuditorBinding
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * Hosts the auditor screens: activity_auditor's nav host runs the auditor graph, from the load
 * reports to a load report's deliveries.
 */
class AuditorActivity : OrientationLockedActivity() {

    private lateinit var binding: ActivityAuditorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Koin comes first: the graph's screens take their view models from it as they are made.
        startKoin {
            androidContext(this@AuditorActivity)
            modules(auditorModule)
        }
        binding = ActivityAuditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The network prompt shows only while offline.
        networkMonitor.observe(this) {
            binding.networkPrompt.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopKoin()
    }
}
