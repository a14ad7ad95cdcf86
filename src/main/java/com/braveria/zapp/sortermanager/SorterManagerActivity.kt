/*
 * Hosts the sorter manager screens in one content frame and switches between them from a shared
 * view model. The activity creates SorterManagerViewModel through the app's factory and then
 * observes its screenLiveData. Each screen value it receives replaces the fragment in
 * contentFrame, so fragments navigate by writing a Screen into that LiveData instead of calling
 * the activity. The inherited network monitor toggles an offline prompt, and a back press on the
 * homepage closes the activity.
 */
package com.braveria.zapp.sortermanager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.OrientationLockedActivity
import com.braveria.zapp.sortermanager.crud.SorterCrudFragment
import com.braveria.zapp.sortermanager.homepage.HomepageFragment
import com.braveria.zapp.utils.FragmentUtils

class SorterManagerActivity : OrientationLockedActivity() {
    private lateinit var viewModel: SorterManagerViewModel

    private fun initViewModel() {
        // The view model must be created here with the app factory, because the homepage fragment
        // later fetches the same activity-scoped instance without passing a factory.
        val vmFactory = App.getInstance().createViewModelFactory(this)
        viewModel = ViewModelProvider(this, vmFactory).get(SorterManagerViewModel::class.java)
    }

    private fun showScreen(screen: SorterManagerViewModel.Screen) {
        when (screen) {
            SorterManagerViewModel.Screen.HOME_SCREEN -> {
                FragmentUtils.replaceFragment(
                    this,
                    HomepageFragment.newInstance(),
                    R.id.contentFrame,
                    "SorterManagerHomepage"
                )
            }
            // Add and edit share one fragment; the screen name becomes its tag, and the extra true
            // argument is passed only for these two screens.
            SorterManagerViewModel.Screen.ADD_SORTER,
            SorterManagerViewModel.Screen.EDIT_SORTER -> {
                FragmentUtils.replaceFragment(
                    this,
                    SorterCrudFragment.create(),
                    R.id.contentFrame,
                    screen.name,
                    true
                )
            }
        }
    }

    private fun observeViewModel() {
        networkMonitor.observe(this, this::setNetworkPromptVisible)
        // screenLiveData starts at HOME_SCREEN, so the first observation after onCreate shows the
        // homepage.
        viewModel.screenLiveData.observe(this) { screen ->
            showScreen(screen)
        }
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.contentFrame)
        if (currentFragment is HomepageFragment) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sorter_manager)

        initViewModel()
        observeViewModel()
    }

    fun setNetworkPromptVisible(connected: Boolean) {
        findViewById<View>(R.id.networkPrompt).visibility = if (connected) View.GONE else View.VISIBLE
    }

    companion object {
        fun start(callingActivity: Activity) {
            Intent(callingActivity, SorterManagerActivity::class.java).apply {
                callingActivity.startActivity(this)
            }
        }
    }
}
