/*
 * Shows the landing screen after sign-in by loading the user's homepage through SelectionViewModel
 * and turning the returned roles into visible buttons that open each work area. It reloads on
 * every resume, refresh tap and regained connection. Results arrive through LiveData into
 * applyUserInfo, which builds the menu, shows the first warehouse and may replace the whole screen
 * with a force-update prompt for this app or a companion app. Errors and empty role sets swap
 * mainView for a failure view. Location-dependent screens go through navigateWithPermission, and
 * permission results are forwarded to onPermissionResult.
 */
package com.braveria.zapp.selection

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.androidnetworking.error.ANError
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.api.Session
import com.braveria.zapp.auditorlegacy.AuditActivity
import com.braveria.zapp.authorization.SessionManager
import com.braveria.zapp.base.BaseActivity
import com.braveria.zapp.deliveryman.DeliveryManActivity
import com.braveria.zapp.dialog.MessageDialogFragment
import com.braveria.zapp.dmdispatch.DmDispatchActivity
import com.braveria.zapp.dmmanager.DmManagerActivity
import com.braveria.zapp.entry.EntryActivity
import com.braveria.zapp.fullin.FullInActivity
import com.braveria.zapp.gate.GateActivity
import com.braveria.zapp.metrics.MetricsActivity
import com.braveria.zapp.model.Homepage
import com.braveria.zapp.model.UserRoles
import com.braveria.zapp.model.Warehouse
import com.braveria.zapp.receiving.ReceivingActivity
import com.braveria.zapp.requests.RequestsActivity
import com.braveria.zapp.sales.SalesActivity
import com.braveria.zapp.salesmap.SalesMapActivity
import com.braveria.zapp.sorter.SorterActivity
import com.braveria.zapp.sortermanager.SorterManagerActivity
import com.braveria.zapp.utils.StringUtils
import java.net.HttpURLConnection

class SelectionActivity : BaseActivity() {
    private lateinit var viewModel: SelectionViewModel
    private lateinit var failureView: View
    private lateinit var networkPrompt: View
    private lateinit var progressBar: View
    /**
     * Container for the menu; it is hidden whenever a failure or force-update view takes its
     * place.
     */
    private lateinit var mainView: View
    private lateinit var warehouseNameContainer: View
    private lateinit var warehouseNameTextView: TextView
    private lateinit var failureLabelTextView: TextView
    private lateinit var refreshButton: MaterialButton
    private lateinit var buttonContainer: ViewGroup
    /**
     * Shown instead of mainView when the server demands a newer version of this app or of the
     * companion app.
     */
    private lateinit var zappAppForceUpdateContainer: ViewGroup
    private lateinit var braveriaAppForceUpdateContainer: ViewGroup
    // ---- permission handling (extension functions in PermissionNavigator.kt) ----
    fun showLocationRationale() { showError(getString(R.string.location_permission_required)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selection)
        // The view model is created first, and views are bound by initSession before
        // observeViewModel registers callbacks that touch them.
        initViewModel()
        initSession()
        observeViewModel()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets the permission extensions resume or abandon a pending navigation.
        onPermissionResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, so roles and version limits stay current after
        // visiting another screen.
        viewModel.load()
    }
    @SuppressLint("SetTextI18n")
    private fun initSession() {
        // Stays empty when there is no signed-in user or no phone number; the resulting !!
        // failures are caught below.
        var phoneNumber = ""
        try {
            phoneNumber = FirebaseAuth.getInstance().currentUser!!.phoneNumber!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mainView = findViewById(R.id.mainView)
        zappAppForceUpdateContainer = findViewById(R.id.zappAppForceUpdateContainer)
        braveriaAppForceUpdateContainer = findViewById(R.id.braveriaAppForceUpdateContainer)
        // Both update containers reuse a layout with the same updateButton id, so each button is
        // looked up within its own container.
        zappAppForceUpdateContainer
            .findViewById<View>(R.id.updateButton).setOnClickListener { openStoreListing("com.braveria.zapp") }
        braveriaAppForceUpdateContainer
            .findViewById<View>(R.id.updateButton).setOnClickListener { openStoreListing("com.braveria.braveria") }
        failureView = findViewById(R.id.failureView)
        networkPrompt = findViewById(R.id.networkPrompt)
        progressBar = findViewById(R.id.progressBar)
        warehouseNameContainer = findViewById(R.id.warehouseNameContainer)
        warehouseNameTextView = findViewById(R.id.warehouseNameTextView)
        failureLabelTextView = findViewById(R.id.failureLabelTextView)
        refreshButton = findViewById(R.id.refreshButton)
        buttonContainer = findViewById(R.id.buttonContainer)
        refreshButton.setOnClickListener {
            // Shows the spinner before reloading; applyUserInfo or showFailure hides it again.
            progressBar.visibility = View.VISIBLE
            viewModel.load()
        }
        findViewById<View>(R.id.logoutTextView).setOnClickListener { confirmLogout() }
        findViewById<TextView>(R.id.nameTextView).text = Session.getName()
        // The same 133 is compared against the server minimum in checkZappAppVersion.
        findViewById<TextView>(R.id.versionTextView).text = "v 133"
        findViewById<TextView>(R.id.phoneNumberTextView).text = phoneNumber
        findViewById<View>(R.id.dbgView).visibility = View.GONE
        findViewById<View>(R.id.privacyPolicyTextView).setOnClickListener {
            // The URL comes from remote config; a blank value makes openPrivacyPolicyPage do
            // nothing.
            val url = FirebaseRemoteConfig.getInstance().getString("zapp_privacy_policy_url")
            openPrivacyPolicyPage(url)
        }

    }

    private fun initViewModel() {
        val factory = App.getInstance().createViewModelFactory(this)
        viewModel = ViewModelProvider(this, factory).get(SelectionViewModel::class.java)
    }

    private fun observeViewModel() {
        // A regained connection also triggers a load, so loads can come from here as well as from
        // onResume.
        networkMonitor.observe(this, this::onNetworkChanged)
        viewModel.resultLiveData.observe(this, this::applyUserInfo)
        viewModel.errorLiveData.observe(this, this::onFetchError)
    }
    /**
     * Checks every child of buttonContainer, not only the buttons set in setupMenu, so any visible
     * child counts.
     */
    private fun hasVisibleButtons(): Boolean {
        for (i in 0 until buttonContainer.childCount) {
            if (buttonContainer.getChildAt(i).visibility == View.VISIBLE) return true
        }
        return false
    }

    private fun confirmLogout() {
        val dialog = MessageDialogFragment.Builder()
        dialog.setMessage(getString(R.string.logout_confirmation))
        dialog.setPositiveText(getString(R.string.confirm))
        dialog.setNegativeText(getString(R.string.cancel))
        // Logout happens only on the positive button; cancelling or dismissing leaves the session
        // as it is.
        dialog.setPositiveListener { SessionManager.logout(this@SelectionActivity) }
        dialog.setCancelable(true)
        dialog.build().show(supportFragmentManager, null)

    }
// NAVIGATION (called by PermissionNavigator extensions)
    fun navigateTo(activity: String) {
        // Only the two names passed by setupMenu are handled; any other string is ignored.
        when(activity) {
            "DeliveryMan" -> DeliveryManActivity.start(this)
            "SalesMap" -> SalesMapActivity.start(this)
        }
    }

    fun requestLocationPermission() {
        // The prompt's callback opens the app settings screen so the user can grant location
        // there.
        showErrorWithCallback(getString(R.string.allow_location_permission_from_settings)) { openAppSettings() }
    }
    private fun applyUserInfo(response: Homepage) {
        progressBar.visibility = View.GONE
        // setupMenu runs before the version checks, so a failed check can hide the mainView it has
        // just shown.
        setupMenu(response.roles)
        // Only the first warehouse is shown; with none, the name container keeps its previous
        // visibility.
        response.warehouses.firstOrNull()?.let { showWarehouseName((it as Warehouse).name) }
        // Minimum versions are optional; a missing value skips its check.
        response.zappAppMinVersion?.let {
            checkZappAppVersion(
                it.toInt()
            )
        }
        response.braveriaAppMinVersion?.let {
            checkBraveriaAppVersion(
                it.toInt()
            )
        }
    }
    private fun checkZappAppVersion(remoteVersion: Int) {
        // Zero or a negative value means no limit. With the built-in 133, a minimum of 140 hides
        // the menu and shows the update prompt, while 133 or lower changes nothing.
        if (remoteVersion <= 0) return
        if (133 < remoteVersion) {
            mainView.visibility = View.GONE
            zappAppForceUpdateContainer.visibility = View.VISIBLE
        }
    }

    @Suppress("SameParameterValue")
    private fun checkBraveriaAppVersion(remoteVersion: Int) {
        if (remoteVersion <= 0) return
        try {
            val packs = packageManager.getInstalledPackages(0)
            val packList = packs.filter { it.packageName == "com.braveria.braveria" }
            // Exactly one installed package must match. If the companion app is absent the check
            // is skipped, and any exception skips it too.
            if (packList.size != 1) return
            val pInfo = packList[0]
            // For example, an installed versionCode of 50 with a minimum of 60 blocks the menu
            // until the companion app is updated.
            if (pInfo.versionCode < remoteVersion) {
                mainView.visibility = View.GONE
                braveriaAppForceUpdateContainer.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            return
        }
    }

    private fun setupMenu(roles: UserRoles) {
        // The logout link is visible only to admins.
        findViewById<View>(R.id.logoutTextView)
            .visibility = if (roles.admin) View.VISIBLE else View.GONE
        setupButton(roles.sales, R.id.salesButton) { SalesActivity.start(this) }
        setupButton(roles.auditor, R.id.auditButton) { AuditActivity.launch(this) }
        setupButton(roles.sorter, R.id.sorterButton) { SorterActivity.start(this) }
        setupButton(roles.fullIn, R.id.fullInButton) { FullInActivity.start(this) }
        setupButton(roles.entry, R.id.entryButton) { EntryActivity.start(this) }
        setupButton(roles.gate, R.id.gateButton) { GateActivity.start(this) }
        setupButton(roles.metrics, R.id.metricsButton) { MetricsActivity.launch(this) }
        setupButton(roles.dmManager, R.id.dmManagerButton) { DmManagerActivity.launch(this) }
        setupButton(roles.dmDispatcher, R.id.dmDispatchButton) { DmDispatchActivity.launch(this, "dmDispatch") }
        setupButton(roles.firstLoadDmDispatcher, R.id.firstLoadDmDispatchButton) { DmDispatchActivity.launch(this, "firstLoadDmDispatch") }
        setupButton(roles.secondLoadDmDispatcher, R.id.secondLoadDmDispatchButton) { DmDispatchActivity.launch(this, "secondLoadDmDispatch") }
        setupButton(roles.sorterManager, R.id.sorterManagerButton) { SorterManagerActivity.start(this) }
        setupButton(roles.requests, R.id.requestsButton) { RequestsActivity.start(this) }
        setupButton(roles.receiving, R.id.receivingButton) { ReceivingActivity.start(this) }
        // These two screens need location, so they go through the permission check instead of
        // starting directly.
        setupButton(roles.salesForce, R.id.salesforceButton) { navigateWithPermission("SalesMap") }
        setupButton(roles.deliveryMan, R.id.deliveryManButton) { navigateWithPermission("DeliveryMan") }
        // With no role enabled, a failure message replaces the menu instead of leaving an empty
        // screen.
        if (!hasVisibleButtons()) {
            showFailure(getString(R.string.user_is_not_linked_to_any_apps))
            return
        }
        // Clears any earlier failure, for example after a refresh that succeeds.
        failureView.visibility = View.GONE
        mainView.visibility = View.VISIBLE
    }

    /**
     * Disabled buttons are hidden and keep whatever listener they already had; only enabled ones
     * receive the new listener.
     */
    private fun setupButton(enable: Boolean, buttonId: Int, clickListener: View.OnClickListener) {
        val button = findViewById<View>(buttonId)
        if (enable) {
            button.visibility = View.VISIBLE
            button.setOnClickListener(clickListener)
        } else {
            button.visibility = View.GONE
        }
    }

    override fun onNetworkChanged(isConnected: Boolean) {
        if (isConnected) {
            networkPrompt.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            // Force-update prompts are hidden before reloading; applyUserInfo shows them again if
            // the versions still fall short.
            braveriaAppForceUpdateContainer.visibility = View.GONE
            zappAppForceUpdateContainer.visibility = View.GONE
            viewModel.load()
        } else {
            progressBar.visibility = View.GONE
            networkPrompt.visibility = View.VISIBLE
        }
    }

    private fun onFetchError(error: ANError) {
        // A 403 logs the user out, and the failure view is still shown afterwards.
        if (error.errorCode == HttpURLConnection.HTTP_FORBIDDEN) SessionManager.logout(this)
        showFailure(getString(R.string.failed_to_connect))
    }

    private fun showWarehouseName(warehouseName: String) {
        warehouseNameTextView.text = warehouseName
        warehouseNameContainer.visibility = View.VISIBLE
    }

    /**
     * Shared by load errors and users without roles; the label tells them apart.
     */
    private fun showFailure(label: String) {
        progressBar.visibility = View.GONE
        mainView.visibility = View.GONE
        failureView.visibility = View.VISIBLE
        failureLabelTextView.text = label
    }

    private fun openStoreListing(@Suppress("SameParameterValue") packageName: String) {
        try {
            // Tries the store app's market scheme first and falls back to the web listing when no
            // app handles that scheme.
            startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            ))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    private fun openPrivacyPolicyPage(url: String) {
        if (StringUtils.isBlank(url)) return
        val customTabsIntent = CustomTabsIntent.Builder()
        customTabsIntent.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
        customTabsIntent.setShowTitle(true)
        val customTabsIntent1 = customTabsIntent.build()
        try {
            // A missing browser or custom tabs handler is ignored, so the tap simply does nothing.
            customTabsIntent1.launchUrl(this, Uri.parse(url))
        } catch (ignore: ActivityNotFoundException) { }
    }
}
