package com.braveria.zapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.braveria.zapp.api.Session;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import zappbackend.BackendServer;

/** The backend stand-in the tests share, with the app pointed at it, and a wait for its answers. */
public final class TestBackend {

    public static final String AYESHA = "+923001234567";
    public static final String USMAN = "+923009876543";

    private TestBackend() {
    }

    /** The shared server, reset to its seed; the app's base URL names it. */
    public static BackendServer fresh() {
        BackendServer server = BackendServer.shared();
        System.setProperty("zapp.api.baseUrl", server.baseUrl());
        server.reset();
        return server;
    }

    /** Signs the phone in on the server and keeps its session token as the app does. */
    public static void signIn(BackendServer server, String phone) {
        Session.setToken(server.signIn(phone));
    }

    /** Goes offline, or back online as Robolectric starts, and tells the app as the system does. */
    public static void setOnline(Activity activity, boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Runs the main looper, its clock running as on a phone, until the condition holds: answers arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }
}
