/*
 * Hosts the sales-map screens in a single container and switches fragments whenever the shared
 * SalesMapViewModel's page state changes. onCreate builds the view model through the app's
 * factory, fills the header, then observes pageState, and handlePage turns each page value into a
 * fragment replacement. The back button closes the activity from the home fragment and otherwise
 * uses the default handling. Connectivity changes show or hide a prompt view.
 */
package com.braveria.zapp.salesmap

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.api.Session
import com.braveria.zapp.base.OrientationLockedActivity
import com.braveria.zapp.salesmap.homepage.SalesMapHomeFragment
import com.braveria.zapp.salesmap.outletupdate.OutletUpdateFragment
import com.braveria.zapp.salesmap.whitelist.WhitelistFragment
import com.braveria.zapp.utils.FragmentUtils

class SalesMapActivity : OrientationLockedActivity() {
    
    companion object {
        
        fun start(callingActivity: Activity) {
            // The intent is explicit and carries no extras, so the starting page comes only from
            // the view model's saved or default state.
            val intent = Intent(callingActivity, SalesMapActivity::class.java)
            callingActivity.startActivity(intent)
        }
    }
    
    private lateinit var viewModel: SalesMapViewModel
    
    @SuppressLint("SetTextI18n")
    private fun initSession() {
        findViewById<TextView>(R.id.nameTextView).text = Session.getDisplayName()
        findViewById<TextView>(R.id.versionTextView).text = "v 133"
        findViewById<View>(R.id.dbgView).visibility = View.GONE
    }
    
    private fun initViewModel() {
        val application = App.getInstance()
        val factory = application.createViewModelFactory(this)
        // The model is scoped to this activity, so the same instance survives configuration
        // changes.
        viewModel = ViewModelProvider(this, factory)[SalesMapViewModel::class.java]
    }
    
    private fun handlePage(page: SalesMapViewModel.SalesPage) {
        when (page) {
            SalesMapViewModel.SalesPage.HOME ->
                FragmentUtils.replaceFragment(this,
                    SalesMapHomeFragment.newInstance(),
                    R.id.container, "SalesMapHomepageFragment")
    
            // These pages go on the back stack: back, and the whitelist page's success, pop to HOME.
            SalesMapViewModel.SalesPage.WHITELIST_OUTLET ->
                FragmentUtils.replaceFragment(this,
                    WhitelistFragment.newInstance(),
                    R.id.container, "WhitelistPage", true)
    
            SalesMapViewModel.SalesPage.EDIT_OUTLET ->
                FragmentUtils.replaceFragment(this,
                    OutletUpdateFragment.newInstance(),
                    R.id.container, "UpdateOutletPage", true)
        }
    }
    
    private fun observeState() {
        // LiveData gives a new observer its current value once the activity starts. The first or
        // restored page is therefore shown without an extra post; for example, a fresh launch
        // renders HOME.
        viewModel.pageState.observe(this) { handlePage(it) }
    }
    
    override fun onNetworkChanged(connected: Boolean) {
        findViewById<View>(R.id.networkPrompt).visibility = if (connected) View.GONE else View.VISIBLE
    }
    
    override fun onBackPressed() {
        // Checks which fragment fills the container now. On home the activity closes; on a pushed
        // page the default handling returns to the previous fragment.
        val homeFragment = supportFragmentManager.findFragmentById(R.id.container)
        if (homeFragment is SalesMapHomeFragment) {
            finish()
        } else {
            super.onBackPressed()
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salesmap)
        // initViewModel must run before observeState, because viewModel is lateinit and reading it
        // earlier throws.
        initViewModel()
        initSession()
        
        observeState()
    }
}
