/*
 * Hosts the sorter flow in one content frame. It swaps between the load reports, deliveries and
 * SKU pages whenever the SorterViewModel state changes. It also shows a network prompt whenever
 * networkMonitor reports no connection.
 */
package com.braveria.zapp.sorter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.OrientationLockedActivity
import com.braveria.zapp.sorter.deliveries.DeliveriesFragment
import com.braveria.zapp.sorter.loadreports.LoadReportsFragment
import com.braveria.zapp.sorter.sku.SkuFragment
import com.braveria.zapp.utils.FragmentUtils

class SorterActivity : OrientationLockedActivity() {

    private lateinit var viewModel: SorterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sorter)

        initViewModel()
        observeViewModel()
    }

    /**
     * The load reports page is the first page, so back there closes the activity instead of
     * running the default back handling.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.contentFrame)
        if (fragment is LoadReportsFragment) finish()
        else super.onBackPressed()
    }

    private fun initViewModel() {
        // The ViewModel is scoped to this activity through ViewModelProvider(this, ...) and built
        // with the app's factory.
        viewModel = ViewModelProvider(this, App.getInstance().createViewModelFactory(this)).get(SorterViewModel::class.java)
    }

    private fun observeViewModel() {
        networkMonitor.observe(this, Observer { avail -> handleNetworkState(avail) })
        // LiveData delivers its current value on observe, so a recreated activity shows the saved
        // page again.
        viewModel.state.observe(this, Observer { state -> showPage(state) })
    }

    // The prompt is hidden while the network is available
    private fun handleNetworkState(available: Boolean) {
        findViewById<View>(R.id.networkPrompt).visibility = if (available) View.GONE else View.VISIBLE
    }

    /**
     * A null state leaves the current page unchanged; the deliveries and SKU pages pass true as
     * the extra replaceFragment argument.
     */
    private fun showPage(state: SorterViewModel.SorterState?) = when (state) {
        SorterViewModel.SorterState.LOAD_REPORTS -> FragmentUtils.replaceFragment(this, LoadReportsFragment.create(), R.id.contentFrame, "SorterLoadReportsPage")
        SorterViewModel.SorterState.LOAD_REPORT_DELIVERIES -> FragmentUtils.replaceFragment(this, DeliveriesFragment.create(), R.id.contentFrame, "SorterDeliveriesPage", true)
        SorterViewModel.SorterState.DELIVERY_SKUS -> FragmentUtils.replaceFragment(this, SkuFragment.create(), R.id.contentFrame, "SorterSkusPage", true)
        else -> {
        }
    }

    companion object {
        /**
         * Starts with a plain intent and no extras; the page comes from the ViewModel's saved
         * state or LOAD_REPORTS.
         */
        fun start(callingActivity: Activity) {
            val intent = Intent(callingActivity, SorterActivity::class.java)
            callingActivity.startActivity(intent)
        }
    }
}
