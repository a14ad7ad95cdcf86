/*
 * Hosts the deliverymen manager screens in one content frame. It swaps between the homepage and
 * the add/edit form as the view model's destination changes, and shows a network prompt while
 * there is no connection. The view model must exist before the observers are attached.
 */
package com.braveria.zapp.dmmanager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.OrientationLockedActivity
import com.braveria.zapp.dmmanager.crud.CrudFragment
import com.braveria.zapp.dmmanager.homepage.DmManagerFragment
import com.braveria.zapp.utils.FragmentUtils

class DmManagerActivity : OrientationLockedActivity() {

    private lateinit var viewModel: DmManagerViewModel

    /**
     * The factory comes from the App singleton. ViewModelProvider keeps the same instance across
     * configuration changes while this activity is alive.
     */
    private fun initViewModel() {
        val factory = App.getInstance().createViewModelFactory(this)
        viewModel = ViewModelProvider(this, factory).get(DmManagerViewModel::class.java)
    }

    private fun navigateTo(destination: DmManagerViewModel.Destination) {
        when(destination) {
            DmManagerViewModel.Destination.HOME_SCREEN -> FragmentUtils.replaceFragment(this, DmManagerFragment.create(), R.id.contentFrame, "DeliverymenManagerHomepage")
            // ADD_DM and EDIT_DM both show the same form fragment, tagged with the destination's
            // name.
            DmManagerViewModel.Destination.EDIT_DM, DmManagerViewModel.Destination.ADD_DM -> FragmentUtils.replaceFragment(this, CrudFragment.newInstance(), R.id.contentFrame, destination.name, true)
        }
    }

    private fun observeViewModel() {
        // Each change in connectivity shows or hides the prompt.
        networkMonitor.observe(this, ::setNetworkPromptVisible)
        // destination starts as HOME_SCREEN, and LiveData gives its current value to a new
        // observer, so the homepage appears without an explicit call.
        viewModel.destination.observe(this) { navigateTo(it) }
    }

    override fun onBackPressed() {
        // On the homepage, Back closes the activity. On any other fragment, default handling
        // applies.
        when(supportFragmentManager.findFragmentById(R.id.contentFrame)) {
            is DmManagerFragment -> finish()
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout must contain contentFrame and networkPrompt, which are used below.
        setContentView(R.layout.activity_crud)
        // Must come before observeViewModel, which reads the lateinit viewModel.
        initViewModel()
        observeViewModel()
    }

    fun setNetworkPromptVisible(connected: Boolean) {
        findViewById<View>(R.id.networkPrompt).visibility = if(connected) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Starts the screen from any activity and passes no extras.
         */
        fun launch(callingActivity: Activity) {
            val intent = Intent(callingActivity, DmManagerActivity::class.java)
            callingActivity.startActivity(intent)
        }
    }
}
