package com.braveria.zapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braveria.zapp.api.Session;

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

    /** Runs the main looper until the condition holds: answers arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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
