/*
 * Drives the role menu through Screens, which signs a phone in, saves a session and lets the
 * splash hand over to the menu. Each test takes a new backend in setUp and edits that server's
 * user records or seed before it opens the menu, because the menu loads them when it starts; after
 * a change, the test taps refresh to load again. Once the progress bar is gone, the test checks
 * what the menu shows and reads the intent each tap starts. tearDown ends every screen Screens
 * started and clears the phone property.
 */
package com.braveria.zapp.start;

import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.test.core.app.ApplicationProvider;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.api.Session;
import com.braveria.zapp.authorization.LoginActivity;
import com.braveria.zapp.selection.SelectionActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import zappbackend.BackendServer;

/** ST5-ST9: the role menu as the splash opens it for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SelectionActivityTest {

    /**
     * Phones of users the fresh backend knows: the tests show NO_ROLE ending on the not-linked
     * failure view and FIELD_STAFF getting a menu with no logout link.
     */
    static final String NO_ROLE = "+923006660002";
    static final String FIELD_STAFF = "+923006660003";
    /**
     * The permission that the salesforce and delivery-man buttons ask for before they open their
     * screens.
     */
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    private BackendServer server;
    /**
     * JUnit 4 builds a new instance for each test, so each test starts with an empty list of
     * started screens.
     */
    private final Screens screens = new Screens();
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Taken anew before each test, since the tests below change this server's user records and
        // seed before opening the menu.
        server = TestBackend.fresh();
    }

    @After
    public void tearDown() {
        // Ends the started screens in reverse order and clears the phone property, so no running
        // activity or sign-in carries into the next test.
        screens.endAll();
    }

    private static String text(SelectionActivity menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    /**
     * openMenu returns once the splash has handed over, but the menu still loads the user's data
     * after that. Waiting until the progress bar is GONE keeps the assertions from seeing a
     * half-filled screen.
     */
    private SelectionActivity menu(String phone) {
        SelectionActivity menu = screens.openMenu(server, phone);
        waitFor(() -> menu.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return menu;
    }

    /**
     * Gives the started screen's class name, plus a space and the dmDispatchType extra when there
     * is one. The three dispatch buttons open the same activity and differ only in that extra, so
     * dmDispatchButton gives "...DmDispatchActivity dmDispatch". Reading with
     * getNextStartedActivity takes the intent off the queue, so each click is checked on its own
     * intent.
     */
    private static String clickAndFollow(SelectionActivity menu, int buttonId) {
        menu.findViewById(buttonId).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        return started.getComponent().getClassName() + (started.hasExtra("dmDispatchType") ? " " + started.getStringExtra("dmDispatchType") : "");
    }

    @Test
    public void theMenuShowsTheUserAndOneButtonPerGrantedRoleEachOpeningItsScreen() {
        // Granted before the tour, so the location-gated buttons start their screens at once
        // instead of asking for the permission.
        shadowOf(app).grantPermissions(LOCATION);
        SelectionActivity menu = menu(StartTest.EVERY_ROLE);

        assertEquals(View.VISIBLE, menu.findViewById(R.id.mainView).getVisibility());
        assertEquals("Rabia Siddiqui", text(menu, R.id.nameTextView));
        assertEquals(StartTest.EVERY_ROLE, text(menu, R.id.phoneNumberTextView));
        assertEquals("v 133", text(menu, R.id.versionTextView));
        assertEquals("Islamabad North", text(menu, R.id.warehouseNameTextView));

        // A LinkedHashMap keeps the order listed, so the buttons are clicked in that order and a
        // failure names the first wrong button.
        Map<Integer, String> screensByButton = new LinkedHashMap<>();
        // Inside this method, this local hides the app field; here it is only the package prefix
        // of the screen class names.
        String app = "com.braveria.zapp.";
        screensByButton.put(R.id.salesButton, app + "sales.SalesActivity");
        screensByButton.put(R.id.auditButton, app + "auditorlegacy.AuditActivity");
        screensByButton.put(R.id.sorterButton, app + "sorter.SorterActivity");
        screensByButton.put(R.id.fullInButton, app + "fullin.FullInActivity");
        screensByButton.put(R.id.entryButton, app + "entry.EntryActivity");
        screensByButton.put(R.id.gateButton, app + "gate.GateActivity");
        screensByButton.put(R.id.metricsButton, app + "metrics.MetricsActivity");
        screensByButton.put(R.id.dmManagerButton, app + "dmmanager.DmManagerActivity");
        screensByButton.put(R.id.dmDispatchButton, app + "dmdispatch.DmDispatchActivity dmDispatch");
        screensByButton.put(R.id.firstLoadDmDispatchButton, app + "dmdispatch.DmDispatchActivity firstLoadDmDispatch");
        screensByButton.put(R.id.secondLoadDmDispatchButton, app + "dmdispatch.DmDispatchActivity secondLoadDmDispatch");
        screensByButton.put(R.id.sorterManagerButton, app + "sortermanager.SorterManagerActivity");
        screensByButton.put(R.id.requestsButton, app + "requests.RequestsActivity");
        screensByButton.put(R.id.receivingButton, app + "receiving.ReceivingActivity");
        screensByButton.put(R.id.salesforceButton, app + "salesmap.SalesMapActivity");
        screensByButton.put(R.id.deliveryManButton, app + "deliveryman.DeliveryManActivity");
        ViewGroup buttons = menu.findViewById(R.id.buttonContainer);
        // The container must hold exactly these sixteen buttons. A button added to the layout
        // without an entry here fails this count.
        assertEquals(16, buttons.getChildCount());
        for (Map.Entry<Integer, String> button : screensByButton.entrySet()) {
            assertEquals(View.VISIBLE, menu.findViewById(button.getKey()).getVisibility());
            assertEquals(button.getValue(), clickAndFollow(menu, button.getKey()));
        }
    }

    @Test
    public void aUserWithNoRoleIsNotLinkedToAnyApps() {
        SelectionActivity menu = menu(NO_ROLE);

        // A user with no role gets the not-linked failure text, with the main view hidden and no
        // logout link.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.failureView).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.mainView).getVisibility());
        assertEquals(menu.getString(R.string.user_is_not_linked_to_any_apps), text(menu, R.id.failureLabelTextView));
        assertEquals(View.GONE, menu.findViewById(R.id.logoutTextView).getVisibility());
    }

    @Test
    public void aServerErrorShowsTheFailureViewAndRefreshLoadsAgain() {
        // Without its roles field, the user's load fails, and the menu shows the connect-failure
        // text, not the no-role one.
        server.user(FIELD_STAFF).remove("roles");
        SelectionActivity menu = menu(FIELD_STAFF);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.failureView).getVisibility());
        assertEquals(menu.getString(R.string.failed_to_connect), text(menu, R.id.failureLabelTextView));

        // Edits the same stored user object, so refresh then loads a roles list of only
        // salesforce. That shows the salesforce button and keeps the delivery-man button hidden.
        server.user(FIELD_STAFF).add("roles", new com.google.gson.JsonArray());
        server.user(FIELD_STAFF).getAsJsonArray("roles").add("salesforce");
        menu.findViewById(R.id.refreshButton).performClick();
        // Refresh loads in the background, so the test waits for the main view before asserting.
        waitFor(() -> menu.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, menu.findViewById(R.id.failureView).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.salesforceButton).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.deliveryManButton).getVisibility());
    }

    @Test
    public void aUserLinkedToNoWarehouseIsStillCheckedForUpdates() {
        // An empty warehouses list together with a minimum version of 134, above the menu's
        // version 133, still brings up the update card. Having no warehouse does not skip the
        // version check.
        server.user(FIELD_STAFF).add("warehouses", new com.google.gson.JsonArray());
        server.seed().addProperty("zapp_app_minimum_version", 134);
        SelectionActivity menu = menu(FIELD_STAFF);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.zappAppForceUpdateContainer).getVisibility());
    }

    @Test
    public void aRefusedSessionLogsOutToTheLoginScreen() {
        // Signs in and writes a session by hand instead of through openMenu, using a token the
        // backend refuses. It then starts the menu directly, without the splash.
        System.setProperty(FirebaseAuth.STUB_PHONE_PROPERTY, FIELD_STAFF);
        FirebaseAuth.getInstance().signInWithStubPhone();
        Session.setName("Zainab Akhtar");
        Session.setToken("session-expired");
        SelectionActivity menu = screens.start(SelectionActivity.class, null);

        // The menu finishes itself on the refusal: it toasts, starts login, signs out and clears
        // the token. The test accepts either a null or an empty token.
        waitFor(menu::isFinishing);
        assertEquals(menu.getString(R.string.you_were_logged_out), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(Session.getToken() == null || Session.getToken().isEmpty());
    }

    /** Answers the screen's location request as the system's permission dialog does. */
    private static void answerLocation(SelectionActivity menu, int result) {
        // The menu asks through the activity-result permission contract, which shows up as a
        // started activity with the REQUEST_PERMISSIONS action and request code 4. The answer goes
        // back as RESULT_OK with the names and results extras that contract reads, so the screen's
        // callback sees the given grant or denial.
        Intent request = shadowOf(menu).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertEquals(4, shadowOf(menu).getLastRequestedPermission().requestCode);
        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void locationGatedRolesAskForLocationFirst() {
        SelectionActivity menu = menu(FIELD_STAFF);

        // Denied once: the rationale.
        menu.findViewById(R.id.salesforceButton).performClick();
        // The rationale flag is set before the denial arrives. With the flag true, the screen
        // answers the denial with the rationale message.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, true);
        answerLocation(menu, PackageManager.PERMISSION_DENIED);
        assertEquals(menu.getString(R.string.location_permission_required), Screens.dialogMessage(menu));
        Screens.clickDialogButton(menu);

        // Denied for good: the dialog that opens the app's settings.
        menu.findViewById(R.id.deliveryManButton).performClick();
        // With the rationale flag false, a denial brings the dialog that sends the user to
        // settings. Its button starts the app-details settings screen for this package.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, false);
        answerLocation(menu, PackageManager.PERMISSION_DENIED);
        assertEquals(menu.getString(R.string.allow_location_permission_from_settings), Screens.dialogMessage(menu));
        Screens.clickDialogButton(menu);
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.braveria.zapp", settings.getDataString());

        // Granted: the waiting screen opens.
        menu.findViewById(R.id.salesforceButton).performClick();
        // The permission is granted in the application as well as in the answer, so the app's
        // permission state agrees with the result handed back.
        shadowOf(app).grantPermissions(LOCATION);
        answerLocation(menu, PackageManager.PERMISSION_GRANTED);
        // Once the permission is granted, the salesforce tap that asked for it goes on to the
        // sales map screen.
        assertEquals("com.braveria.zapp.salesmap.SalesMapActivity", shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMinimumVersionAbove133ShowsTheUpdateCardInsteadOfTheMenu() {
        // 134 is above the menu's version 133, so the update card replaces the main view. Its
        // button then starts a view of the store listing for this package.
        server.seed().addProperty("zapp_app_minimum_version", 134);
        SelectionActivity menu = menu(FIELD_STAFF);

        View card = menu.findViewById(R.id.zappAppForceUpdateContainer);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.mainView).getVisibility());
        card.findViewById(R.id.updateButton).performClick();
        assertEquals("market://details?id=com.braveria.zapp", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePrivacyLinkOpensTheRemoteConfigUrlInACustomTab() {
        SelectionActivity menu = menu(FIELD_STAFF);

        // The link starts a Custom Tabs view intent: it carries the session extra and asks for the
        // page title to be shown.
        menu.findViewById(R.id.privacyPolicyTextView).performClick();
        Intent tab = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://www.example.com/zapp/privacy-policy", tab.getDataString());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals(CustomTabsIntent.SHOW_PAGE_TITLE, tab.getIntExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE, 0));
    }

    @Test
    public void anAdminLogsOutAfterConfirmingAndLandsOnTheLoginScreen() {
        // This first menu is for FIELD_STAFF and has no logout link. The second openMenu signs in
        // the admin phone and opens another menu, and tearDown ends both.
        assertEquals(View.GONE, menu(FIELD_STAFF).findViewById(R.id.logoutTextView).getVisibility());
        SelectionActivity menu = menu(StartTest.EVERY_ROLE);

        menu.findViewById(R.id.logoutTextView).performClick();
        // Logout asks for confirmation first. Clicking the dialog's button signs out, toasts,
        // starts login and finishes the menu.
        assertEquals(menu.getString(R.string.logout_confirmation), Screens.dialogMessage(menu));
        Screens.clickDialogButton(menu);
        assertEquals(menu.getString(R.string.you_were_logged_out), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
