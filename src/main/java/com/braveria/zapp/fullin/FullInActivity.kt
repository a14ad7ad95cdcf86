/*
 * Hosts the full-in flow, swapping one of three page fragments into contentFrame.
 * FullInViewModel's state LiveData picks the page, so moving between pages means calling setState
 * on the view model, which this activity observes. networkMonitor separately toggles an offline
 * prompt. Back on the load reports page closes the activity; on other pages default back handling
 * applies.
 */
package com.braveria.zapp.fullin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.OrientationLockedActivity
import com.braveria.zapp.fullin.FullInViewModel.FullInPage
import com.braveria.zapp.fullin.deliveries.DeliveriesFragment
import com.braveria.zapp.fullin.delivery.DeliverySkusFragment
import com.braveria.zapp.fullin.loadreports.LoadReportsFragment
import com.braveria.zapp.utils.FragmentUtils

class FullInActivity : OrientationLockedActivity() {

    private lateinit var viewModel: FullInViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_in)
        initViewModel()
        observeViewModel()
    }

    /**
     * The load reports page is the flow's root, so back from it ends the activity.
     */
    override fun onBackPressed() {
        val currentFragment = this.supportFragmentManager.findFragmentById(R.id.contentFrame)
        if (currentFragment is LoadReportsFragment) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    private fun initViewModel() {
        // Built through the app's factory and scoped to this activity, so it outlives
        // configuration changes.
        viewModel = ViewModelProvider(this, App.getInstance().createViewModelFactory(this)).get(FullInViewModel::class.java)
    }

    private fun observeViewModel() {
        networkMonitor.observe(this, this::onNetworkChanged)
        // LiveData hands its current value to a new observer, so the saved page, or LOAD_REPORTS
        // by default, is shown on creation and again after recreation.
        viewModel.state.observe(this, this::navigateToPage)
    }

    override fun onNetworkChanged(isConnected: Boolean) {
        updateNetworkPrompt(isConnected)
    }

    private fun updateNetworkPrompt(isConnected: Boolean) {
        // The prompt is visible only while disconnected.
        findViewById<View>(R.id.networkPrompt).visibility = if (isConnected) View.GONE else View.VISIBLE
    }

    private fun navigateToPage(fullInPage: FullInPage) {
        when (fullInPage) {
            // Unlike the two pages below, this call passes no trailing true argument.
            FullInPage.LOAD_REPORTS -> FragmentUtils.replaceFragment(
                this,
                LoadReportsFragment.newInstance(),
                R.id.contentFrame,
                "SorterLoadReportsPage"
            )
            FullInPage.LOAD_REPORT_DELIVERIES -> FragmentUtils.replaceFragment(
                this,
                DeliveriesFragment.create(),
                R.id.contentFrame,
                "FullInDeliveriesPage",
                true
            )
            FullInPage.DELIVERY_SKUS -> FragmentUtils.replaceFragment(
                this,
                DeliverySkusFragment.newInstance(),
                R.id.contentFrame,
                "SorterSkusPage",
                true
            )
        }
    }

    companion object {

        /**
         * Starts with no extras; the first page comes from saved state or LOAD_REPORTS.
         */
        fun start(callingActivity: Activity) {
            val intent = Intent(callingActivity, FullInActivity::class.java)
            callingActivity.startActivity(intent)
        }
    }
}
