package com.braveria.zapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.braveria.zapp.utils.BundleKeys;
import com.braveria.zapp.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTest {

    @Before
    public void configurePrefs() {
        Application app = ApplicationProvider.getApplicationContext();
        Prefs.AppConfigBuilder builder = new Prefs.AppConfigBuilder();
        builder.setContext(app);
        builder.setMode(0);
        builder.setPrefsName(app.getPackageName());
        builder.setUseDefaultSharedPreference(true);
        builder.build();
    }

    @Test
    public void sessionIsSavedAndReadBackThroughPrefs() {
        Session.setToken("t-1");
        Session.setName("Ali");
        Session.setPhone("+923001234567");

        assertEquals("t-1", Session.getToken());
        assertEquals("(+923001234567) Ali", Session.getDisplayName());
        // The coroutine clients read the token under TOKEN: it is the one Session wrote.
        assertEquals("t-1", Prefs.getString(BundleKeys.TOKEN));
    }

    @Test
    public void clearDropsTokenNameAndUserButKeepsPhone() {
        Session.setToken("t-2");
        Session.setName("Sara");
        Session.setPhone("+923000000000");

        Session.clear();

        assertNull(Session.getToken());
        assertNull(Session.getName());
        assertNull(Session.getUser());
        assertEquals("+923000000000", Session.getPhone());
    }
}
