/*
 * Checks that Session writes its token, name and phone through Prefs and reads them back, and that
 * clear empties every field it exposes.
 */
package com.braveria.zapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braveria.zapp.utils.BundleKeys;
import com.braveria.zapp.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void sessionIsSavedAndReadBackThroughPrefs() {
        Session.setToken("t-1");
        Session.setName("Ali");
        Session.setPhone("+923001234567");

        assertEquals("t-1", Session.getToken());
        // The display name puts the phone in brackets, then a space, then the name.
        assertEquals("(+923001234567) Ali", Session.getDisplayName());
        // The coroutine clients read the token under TOKEN: it is the one Session wrote.
        assertEquals("t-1", Prefs.getString(BundleKeys.TOKEN));
    }

    @Test
    public void clearDropsTokenNameUserAndPhone() {
        Session.setToken("t-2");
        Session.setName("Sara");
        Session.setPhone("+923000000000");

        Session.clear();

        assertNull(Session.getToken());
        assertNull(Session.getName());
        // getUser is also null after clear, though this test never sets a user.
        assertNull(Session.getUser());
        assertNull(Session.getPhone());
    }
}
