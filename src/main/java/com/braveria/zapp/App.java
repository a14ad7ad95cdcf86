/*
 * Sets up process-wide services when the application starts and exposes the running instance as a
 * static singleton. onCreate stores the instance first, then configures preferences, the shared
 * HTTP client and analytics user data, in that order. The two factory methods give screens
 * ViewModel factories, and both share the single ApiClient2 instance.
 */
package com.braveria.zapp;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import com.androidnetworking.AndroidNetworking;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.braveria.zapp.api.ApiClient2;
import com.braveria.zapp.api.Session;
import com.braveria.zapp.base.AppViewModelFactory;
import com.braveria.zapp.base.LegacyViewModelFactory;
import com.braveria.zapp.utils.Prefs;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class App extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null until the platform has created the
     * application.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    private void initNetworking() {
        // Two 20 second timeouts on the shared client
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // Hands the configured client to the networking library
        AndroidNetworking.initialize(getApplicationContext(), okHttpClient);
    }

    private void initPrefs() {
        Prefs.AppConfigBuilder configBuilder = new Prefs.AppConfigBuilder();
        configBuilder.setContext(this);
        configBuilder.setMode(0);
        configBuilder.setPrefsName(getPackageName());
        configBuilder.setUseDefaultSharedPreference(true);
        configBuilder.build();
    }

    void logAnalyticsEvents() {
        // The user id and the "Fone" property both come from Session.getPhone(), so they always
        // carry the same value.
        FirebaseAnalytics.getInstance(this).setUserId(Session.getPhone());
        FirebaseAnalytics.getInstance(this).setUserProperty("Naam", Session.getName());
        FirebaseAnalytics.getInstance(this).setUserProperty("Fone", Session.getPhone());
    }

    /**
     * Unlike the legacy factory, this one also receives the SavedStateRegistryOwner, which view
     * models built with a SavedStateHandle, such as AuditViewModel, take.
     */
    public ViewModelProvider.Factory createViewModelFactory(SavedStateRegistryOwner owner) {
        return new AppViewModelFactory(owner, this, ApiClient2.getInstance());
    }

    @Deprecated
    public ViewModelProvider.Factory createLegacyViewModelFactory() {
        return new LegacyViewModelFactory(this, ApiClient2.getInstance());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init steps, so any code they call can already reach App.getInstance().
        instance = this;

        initPrefs();
        initNetworking();
        logAnalyticsEvents();
    }

}
