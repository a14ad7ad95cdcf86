package com.braveria.zapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.androidnetworking.internal.InternalNetworking;
import com.braveria.zapp.api.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void processStartConfiguresPrefsNetworkingAndAnalytics() {
        App app = ApplicationProvider.getApplicationContext();
        assertSame(app, App.getInstance());

        // Prefs are configured: the session can be written and read back.
        Session.setName("Ali");
        assertEquals("Ali", Session.getName());

        // The networking client is the one App built, with its two 20 s timeouts.
        assertEquals(20_000, InternalNetworking.getClient().connectTimeoutMillis());
        assertEquals(20_000, InternalNetworking.getClient().readTimeoutMillis());

        // The analytics user and its two properties were set.
        String analytics = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(analytics, analytics.contains("setUserId"));
        assertTrue(analytics, analytics.contains("Naam"));
        assertTrue(analytics, analytics.contains("Fone"));
    }
}
