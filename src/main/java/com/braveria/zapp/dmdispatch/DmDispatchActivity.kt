/*
 * Hosts the dispatch navigation graph in the variant named by the dmDispatchType extra. The extra
 * picks the theme, is passed with the other extras as the graph's start arguments, and selects the
 * Koin module. Koin is started in onCreate and stopped in onDestroy, so each activity instance has
 * its own global Koin context for its lifetime. A banner shows while the network monitor reports
 * no connection.
 */
package com.braveria.zapp.dmdispatch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.braveria.zapp.R
import com.braveria.zapp.base.OrientationLockedActivity
import com.braveria.zapp.binding.ActivityDmDispatchBinding
import com.braveria.zapp.dmdispatch.di.moduleFor
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class DmDispatchActivity : OrientationLockedActivity() {

	private lateinit var binding: ActivityDmDispatchBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = ActivityDmDispatchBinding.inflate(layoutInflater)

		// The extra is required: a launch without it throws here. launch() always sets it.
		val dmDispatchType = intent.getStringExtra("dmDispatchType")!!
		// The value "secondLoadDmDispatch" selects the second-load style, and any other value
		// selects the default dispatch style.
		setTheme(
			if (dmDispatchType == "secondLoadDmDispatch")
				R.style.SecondLoadDmDispatchActivity
			else
				R.style.DmDispatchActivity
		)

		setContentView(binding.root)

		val navHostFragment = supportFragmentManager.findFragmentById(R.id.contentFrame) as NavHostFragment
		// Passes all launch extras, including dmDispatchType, to the graph's start destination as
		// arguments.
		navHostFragment.navController.setGraph(R.navigation.dispatch_graph, intent.extras)

		networkMonitor.observe(this, this::observeLoading)

		// startKoin fails if a Koin context is already running, so this relies on stopKoin in
		// onDestroy having run for any earlier instance.
		startKoin {
			androidContext(this@DmDispatchActivity)
			modules(moduleFor(dmDispatchType))
		}
	}

	private fun observeLoading(isConnected: Boolean) {
		// The banner is hidden when connected and visible otherwise.
		binding.networkPrompt.visibility = if (isConnected) View.GONE else View.VISIBLE
	}

	companion object {
		/**
		 * This is the entry point that guarantees the dmDispatchType extra that onCreate requires.
		 */
		fun launch(callingActivity: Activity, dmDispatchType: String) {
			val intent = Intent(callingActivity, DmDispatchActivity::class.java)
			intent.putExtra("dmDispatchType", dmDispatchType)
			callingActivity.startActivity(intent)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		stopKoin()
	}
}
