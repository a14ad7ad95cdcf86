/*
 * Checks where the app goes from its first screen. It covers the splash's choice between login,
 * the menu and the force-update screen, and the login's path through the location permission,
 * device location and sign-in, ending at the menu or a refusal. Tests steer the app through system
 * properties for the phone, the least supported version and the location settings. tearDown clears
 * all three so the next test starts from the defaults.
 */
package com.braveria.zapp.start;

import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.api.Session;
import com.braveria.zapp.authorization.LoginActivity;
import com.braveria.zapp.forceupdate.ForceUpdateActivity;
import com.braveria.zapp.selection.SelectionActivity;
import com.braveria.zapp.splash.SplashActivity;
import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import zappbackend.BackendServer;

/** ST2-ST4: the splash picks the next screen, the force-update screen, the login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Also used by the other tests in this package as the user who is granted every role.
     */
    static final String EVERY_ROLE = "+923006660001";
    /**
     * The property the force-update test sets to "134", putting this build below the least
     * supported version.
     */
    private static final String LEAST_SUPPORTED = "zapp.stub.remoteConfig.zapp_least_supported_version";

    private BackendServer server;
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        server = TestBackend.fresh();
    }

    @After
    public void tearDown() {
        // Ends the screens, which also clears the phone property, then clears the two other
        // properties these tests may set.
        screens.endAll();
        System.clearProperty(LEAST_SUPPORTED);
        System.clearProperty("zapp.stub.locationSettings");
    }

    @Test
    public void splashOpensLoginWhenSignedOutAndTheMenuWhenSignedIn() {
        // With no session, the splash moves on to login. openMenu then signs in and saves a
        // session, and a second splash in the same test goes to the menu.
        Activity login = screens.next(screens.start(SplashActivity.class, null));
        assertTrue(login instanceof LoginActivity);

        assertTrue(screens.openMenu(server, EVERY_ROLE) instanceof SelectionActivity);
    }

    @Test
    public void splashOpensTheForceUpdateScreenWhenThisVersionIsNoLongerSupported() {
        // With 134 as the least supported version, the splash sends this build to the force-update
        // screen. Its button starts a view of the store listing.
        System.setProperty(LEAST_SUPPORTED, "134");
        Activity update = screens.next(screens.start(SplashActivity.class, null));
        assertTrue(update instanceof ForceUpdateActivity);

        update.findViewById(R.id.updateButton).performClick();
        Intent listing = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals("market://details?id=com.braveria.zapp", listing.getDataString());
    }

    /** Taps login with the location permission held; the sign-in stand-in answers for the phone. */
    private LoginActivity logIn(String phone) {
        // The permission is granted first so the tap skips the permission request. The phone
        // property decides who the sign-in answers for.
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty(FirebaseAuth.STUB_PHONE_PROPERTY, phone);
        LoginActivity login = screens.start(LoginActivity.class, null);
        login.findViewById(R.id.loginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Login starts sign-in for a result with request code 2. The other started intent is
        // dropped so later checks see only what follows the answer.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(2, signIn.requestCode);
        shadowOf(login).getNextStartedActivity();
        // Only created; its result code and intent are handed back to login as the sign-in answer.
        KickoffActivity kickoff = Robolectric.buildActivity(KickoffActivity.class, signIn.intent).create().get();
        shadowOf(login).receiveResult(signIn.intent, shadowOf(kickoff).getResultCode(), shadowOf(kickoff).getResultIntent());
        return login;
    }

    @Test
    public void loginSignsInThePhoneAndOpensTheRoleMenu() {
        LoginActivity login = logIn(EVERY_ROLE);

        // Login calls the backend after sign-in, so the test waits until it starts a screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent menu = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), menu.getComponent().getClassName());
        // Clear-task together with new-task leaves the menu alone in its task, so going back from
        // it does not return to login.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, menu.getFlags());
        assertEquals("Rabia Siddiqui", Session.getName());
        assertEquals(EVERY_ROLE, Session.getPhone());
        // The backend received the sign-in token made for this phone in its header and a POST to
        // the login route. The session token it issued starts with "session-".
        assertEquals("stub-token:" + EVERY_ROLE, server.lastHeaders().get("firebase-authorization-token"));
        assertTrue(server.calls().contains("POST /zapp/v1/login"));
        assertTrue(Session.getToken().startsWith("session-"));
    }

    @Test
    public void anUnknownPhoneIsNotAuthorizedAndSignedOut() {
        // A phone the backend does not know gets the not-authorized dialog; the user is signed out
        // and no screen is started.
        LoginActivity login = logIn("+923006669999");

        waitFor(() -> login.getString(R.string.you_are_not_authorized_to_use_this_app).equals(Screens.dialogMessage(login)));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void deviceLocationThatCannotBeTurnedOnShowsItsMessage() {
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // "off" makes the device location impossible to turn on. Login then shows its message and
        // never starts sign-in for a result.
        System.setProperty("zapp.stub.locationSettings", "off");
        LoginActivity login = screens.start(LoginActivity.class, null);
        login.findViewById(R.id.loginButton).performClick();

        waitFor(() -> "Could not enable device location".equals(Screens.dialogMessage(login)));
        assertNull(shadowOf(login).getNextStartedActivityForResult());
    }

    @Test
    public void withoutTheLocationPermissionLoginAsksForItAndARefusalGoesNoFurther() {
        LoginActivity login = screens.start(LoginActivity.class, null);
        login.findViewById(R.id.loginButton).performClick();
        // Without the permission, the tap requests it with request code 3.
        assertEquals(3, shadowOf(login).getLastRequestedPermission().requestCode);

        // The denial is delivered by calling the callback directly. Any intents started afterwards
        // must have no component, so no screen of the app opens and no dialog is shown.
        login.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started; (started = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertEquals(null, started.getComponent());
        }
        assertNull(Screens.dialogMessage(login));
    }
}
