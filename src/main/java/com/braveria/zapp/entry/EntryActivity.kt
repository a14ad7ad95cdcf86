/*
 * Entry screen that shows a network prompt depending on the network monitor's value. It also owns
 * a Koin container with the entry module for as long as it lives. Koin starts in onCreate and
 * stops in onDestroy, so only one instance of this screen can be running the container at a time.
 */
package com.braveria.zapp.entry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.braveria.zapp.base.OrientationLockedActivity
import com.braveria.zapp.binding.ActivityEntryBinding
import com.braveria.zapp.entry.di.EntryKoinModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class EntryActivity : OrientationLockedActivity() {

    companion object {
        fun start(callingActivity: Activity) {
            callingActivity.startActivity(Intent(callingActivity, EntryActivity::class.java))
        }
    }

    private lateinit var binding: ActivityEntryBinding

    private fun updateLoadingVisibility(isLoading: Boolean) {
        // True hides the prompt and false shows it.
        binding.networkPrompt.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Observing with this activity as owner ties updates to its lifecycle.
        networkMonitor.observe(this) { updateLoadingVisibility(it) }

        // A second startKoin while one is running throws, so this relies on onDestroy having
        // called stopKoin.
        startKoin {
            androidContext(this@EntryActivity)
            modules(EntryKoinModule.entryModule)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopKoin()
    }

}
