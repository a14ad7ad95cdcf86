/*
 * Splash screen that sets up Firebase Remote Config and then picks the next activity from
 * SessionManager state. onCreate starts the fetch and navigates in the same pass, so the choice of
 * screen does not wait for the fetch to finish.
 */
package com.braveria.zapp.splash

import android.content.Intent
import android.os.Bundle
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.braveria.zapp.R
import com.braveria.zapp.authorization.LoginActivity
import com.braveria.zapp.authorization.SessionManager
import com.braveria.zapp.base.BaseActivity
import com.braveria.zapp.forceupdate.ForceUpdateActivity
import com.braveria.zapp.selection.SelectionActivity

class SplashActivity : BaseActivity() {

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        setupRemoteConfig()
        navigateToNextScreen()
    }

    private fun navigateToNextScreen() {
        // Order matters: an unsupported version wins over any session state, so even a logged-in
        // user lands on the force-update screen. A session that is neither logged out nor logged
        // in falls through to login.
        val intent = when {
            !SessionManager.isVersionSupported() -> ForceUpdateActivity::class.java
            SessionManager.isLoggedOut() -> LoginActivity::class.java
            SessionManager.isLoggedIn() -> SelectionActivity::class.java
            else -> LoginActivity::class.java
        }

        startActivity(Intent(this, intent))
    }

    private fun setupRemoteConfig() {
        // 60L * 60 * 4 is 14400 seconds, so fetches closer together than four hours are served
        // from cache.
        val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(60L * 60 * 4).build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.fetch().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Fetched values are applied only on success; otherwise the XML defaults or
                // earlier active values stay in force.
                remoteConfig.activate()
            }
        }
    }
}
