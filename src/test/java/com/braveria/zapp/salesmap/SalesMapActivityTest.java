/*
 * Drives the sales map under Robolectric with a test backend, a granted location permission and a
 * fixed location supplied through a system property. The map is reached through getMapAsync on the
 * home page's map fragment, and each marker's tag carries a cluster of outlets, which lets tests
 * find and tap an outlet. The flows cover the home card and its dialogs, whitelisting, form and
 * server refusals, adding a user, deauthorizing, merging and a refused session, and many of them
 * check the stored JSON afterwards. page() reads whichever fragment currently fills the container,
 * so views must be fetched again after each navigation.
 */
package com.braveria.zapp.salesmap;

import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import java.time.Duration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.api.Session;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.outlet.OutletHomepageRes.Outlet;
import com.braveria.zapp.salesmap.homepage.SalesMapHomeFragment;
import com.braveria.zapp.salesmap.outletupdate.OutletUpdateFragment;
import com.braveria.zapp.salesmap.whitelist.WhitelistFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sharewire.googlemapsclustering.Cluster;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import zappbackend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SalesMapActivityTest {

    /**
     * Phone number of the seeded user, used to sign in and to reach the stored salesforce JSON.
     */
    private static final String SANA = "+923005551234";

    private BackendServer server;
    private ActivityController<SalesMapActivity> controller;
    private SalesMapActivity activity;
    /**
     * Set by the getMapAsync callback inside markers() and null until then, so marker(), edit()
     * and the map checks need open() to run first.
     */
    private GoogleMap map;

    @Before
    public void setUp() {
        server = TestBackend.fresh();
        TestBackend.signIn(server, SANA);
        // The permission is granted up front so the screen can read its fix without a prompt.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Supplies the fix the screen reads. The same values appear as latitude 31.5204 in new
        // outlets and requests, and as the "12 meters" accuracy text.
        System.setProperty("zapp.stub.location", "31.5204,74.3587,12");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // Cleared so the fixed location does not carry into other tests in the same JVM.
        System.clearProperty("zapp.stub.location");
    }

    /** Opens the map as the role menu does, once the outlets are drawn and the fix is read. */
    private void open() {
        controller = Robolectric.buildActivity(SalesMapActivity.class).setup();
        activity = controller.get();
        // Three markers plus the accuracy text show that both the outlets and the first fix have
        // arrived.
        waitFor(() -> page() instanceof SalesMapHomeFragment && markers() == 3 && text(R.id.locationAccuracyTextView).equals("12 meters"));
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private int markers() {
        SupportMapFragment mapFragment = (SupportMapFragment) page().getChildFragmentManager().findFragmentByTag("mapFragment");
        // The next line needs the callback to have set map already.
        mapFragment.getMapAsync(ready -> map = ready);
        return map.getMarkers().size();
    }

    private Marker marker(String outletName) {
        for (Marker marker : map.getMarkers()) {
            // Each marker's tag is a Cluster, and the first outlet in it is matched by name. An
            // unknown name fails the test with that name.
            if (((Outlet) ((Cluster<?>) marker.getTag()).getItems().get(0)).getName().equals(outletName)) return marker;
        }
        throw new AssertionError("no marker for " + outletName);
    }

    private String text(int id) {
        return ((TextView) page().getView().findViewById(id)).getText().toString();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private DialogFragment dialog(FragmentManager manager, String tag) {
        // The dialog counts as shown only once its view exists, so callers can look up views in it
        // at once.
        waitFor(() -> manager.findFragmentByTag(tag) != null && manager.findFragmentByTag(tag).getView() != null);
        return (DialogFragment) manager.findFragmentByTag(tag);
    }

    private void confirm() {
        // The confirmation lives in the activity's manager, not the page's; the first
        // MessageDialogFragment there is confirmed with its positive button.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageDialogFragment));
        activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MessageDialogFragment)
                .findFirst().get().getView().findViewById(R.id.btn_positive).performClick();
    }

    private JsonObject outlet(String id) {
        // Searches the user's salesforce.outlets JSON by id; an unknown id fails the test.
        for (JsonElement each : server.user(SANA).getAsJsonObject("salesforce").getAsJsonArray("outlets")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) return each.getAsJsonObject();
        }
        throw new AssertionError("no outlet " + id);
    }

    /** Taps the outlet's marker, then the button that edits it. */
    private void edit(String outletName) {
        // Selecting an outlet turns the whitelist button into its edit button, which opens the
        // outlet update page.
        map.clickMarker(marker(outletName));
        click(page().getView(), R.id.whitelistButton);
        waitFor(() -> page() instanceof OutletUpdateFragment && page().getView() != null);
    }

    @Test
    public void mapShowsOutletsPolygonsAndAccuracyAndAMarkerOpensItsCard() {
        open();
        assertEquals(2, map.getPolygons().size());
        // Two polygons with seven points between them.
        assertEquals(7, map.getPolygons().get(0).getPoints().size() + map.getPolygons().get(1).getPoints().size());
        // An accuracy of 12 meters is drawn in the fruitSalad color.
        assertEquals(activity.getColor(R.color.fruitSalad), ((TextView) page().getView().findViewById(R.id.locationAccuracyTextView)).getCurrentTextColor());

        map.clickMarker(marker("Bismillah Traders"));
        assertEquals("Bismillah Traders (Main Market)", text(R.id.selectedOutletNameTextView));
        // User phones are masked: "+92" and the first six digits stay, and the last four become
        // asterisks, so 3111234567 shows as +92311123****.
        assertEquals("Kamran Ali(+92302333****)", text(R.id.selectedOutletUser1TextView));
        assertEquals(activity.getString(R.string.edit_store_from_map), text(R.id.whitelistButton));
        // The info window is a LinearLayout whose first child holds the bare outlet name, while
        // the card adds the outlet type in brackets.
        assertEquals("Bismillah Traders", ((TextView) ((LinearLayout) map.getInfoWindow()).getChildAt(0)).getText().toString());
    }

    @Test
    public void legendAndWhitelistHistoryDialogs() {
        open();
        click(page().getView(), R.id.instructionsButton);
        // The legend dialog belongs to the home page's child manager and closes on OK.
        DialogFragment legend = dialog(page().getChildFragmentManager(), "RubricDialog");
        click(legend.getView(), R.id.okButton);
        waitFor(() -> !legend.isAdded());

        click(page().getView(), R.id.historyButton);
        DialogFragment history = dialog(page().getChildFragmentManager(), "WhitelistHistoryDialog");
        LinearLayout rows = history.getView().findViewById(R.id.historyContainer);
        // One history row, showing the outlet with its type and the user with the full phone
        // number.
        assertEquals(1, rows.getChildCount());
        assertEquals("outlet: Al-Madina Store (Retail)", ((TextView) rows.getChildAt(0).findViewById(R.id.outletTextView)).getText().toString());
        assertEquals("Imran Shah +923007654321", ((TextView) rows.getChildAt(0).findViewById(R.id.userTextView)).getText().toString());
    }

    private void fillWhitelistForm(String phone) {
        View form = page().getView();
        ((TextView) form.findViewById(R.id.outletNameEditText)).setText("Hamid General Store");
        ((Spinner) form.findViewById(R.id.outletTypeSpinner)).setSelection(2);
        ((TextView) form.findViewById(R.id.nameEditText)).setText("Hamid Raza");
        ((TextView) form.findViewById(R.id.phoneNumberEditText)).setText(phone);
    }

    @Test
    public void whitelistingANewOutletListsItOnTheMap() {
        open();
        // With no outlet selected, the same button opens the form for a new outlet.
        click(page().getView(), R.id.whitelistButton);
        waitFor(() -> page() instanceof WhitelistFragment && page().getView() != null);
        assertEquals(activity.getString(R.string.whitelist_new_outlet), text(R.id.titleTextView));
        fillWhitelistForm("3111234567");
        click(page().getView(), R.id.whitelistButton);
        // Submitting asks for confirmation before the request is sent.
        confirm();
        waitFor(() -> page().getView().findViewById(R.id.successView).getVisibility() == View.VISIBLE);
        assertEquals("Hamid General Store whitelisted", text(R.id.successMessageTextView));

        // After the success message the screen returns to the home page by itself, now with a
        // fourth marker.
        waitFor(() -> page() instanceof SalesMapHomeFragment && markers() == 4);
        marker("Hamid General Store");
        JsonArray outlets = server.user(SANA).getAsJsonObject("salesforce").getAsJsonArray("outlets");
        // The new outlet is appended at index 3 with the fixed latitude and the masked user.
        JsonObject added = outlets.get(3).getAsJsonObject();
        assertEquals(1, added.get("outletType").getAsInt());
        assertEquals(31.5204, added.getAsJsonObject("location").get("lat").getAsDouble(), 1e-9);
        assertEquals("Hamid Raza(+92311123****)", added.getAsJsonArray("users").get(0).getAsString());
    }

    @Test
    public void leavingTheAppOrThePageDuringTheWhitelistSuccessMessageEndsOnTheHomePage() {
        open();
        // Each round uses a different phone, since a phone that is already registered is refused,
        // as the refusal test shows. The first round stops and restarts the app during the success
        // message; the second presses back.
        for (String phone : new String[]{"3111234567", "3111234568"}) {
            click(page().getView(), R.id.whitelistButton);
            waitFor(() -> page() instanceof WhitelistFragment && page().getView() != null);
            fillWhitelistForm(phone);
            click(page().getView(), R.id.whitelistButton);
            confirm();
            waitFor(() -> page().getView().findViewById(R.id.successView).getVisibility() == View.VISIBLE);
            if (phone.endsWith("7")) {
                controller.pause().stop();
                // The main looper's clock moves two seconds while the screen is stopped, and only
                // then does the screen resume.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                controller.start().resume();
            } else {
                activity.onBackPressed();
            }
            // Two more seconds after either way out must leave the home page showing, without
            // finishing the activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(page() instanceof SalesMapHomeFragment);
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void whitelistFormRuleStopsTheRequestAndTheServerRefusalIsShown() {
        open();
        click(page().getView(), R.id.whitelistButton);
        waitFor(() -> page() instanceof WhitelistFragment && page().getView() != null);
        // A five-digit phone breaks the form rule.
        fillWhitelistForm("31112");
        click(page().getView(), R.id.whitelistButton);
        // Idling lets the tap's handling run before the field error is checked. No confirmation
        // dialog appears, so no request was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) page().getView().findViewById(R.id.phoneNumberEditText)).getError() != null);
        assertFalse(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageDialogFragment));

        // The phone is already Imran Shah's, at Al-Madina Store.
        ((TextView) page().getView().findViewById(R.id.phoneNumberEditText)).setText("3007654321");
        click(page().getView(), R.id.whitelistButton);
        confirm();
        waitFor(() -> page().getView().findViewById(R.id.failureView).getVisibility() == View.VISIBLE);
        assertEquals("This phone number is already registered with Al-Madina Store", text(R.id.failureMessageTextView));
        // The refused outlet is not stored, so the count stays at the seeded three.
        assertEquals(3, server.user(SANA).getAsJsonObject("salesforce").getAsJsonArray("outlets").size());
    }

    @Test
    public void editingAnOutletListsItsUsersAndAddsAUserMasked() {
        open();
        edit("Bismillah Traders");
        assertEquals("Bismillah Traders", text(R.id.outletNameTextView));
        RecyclerView users = page().getView().findViewById(R.id.usersListView);
        // Two users are listed; deauthorize is offered, and merge stays hidden while nothing is
        // copied.
        waitFor(() -> users.getChildCount() == 2);
        assertEquals(View.VISIBLE, page().getView().findViewById(R.id.deauthButton).getVisibility());
        assertEquals(View.GONE, page().getView().findViewById(R.id.mergeButton).getVisibility());

        click(page().getView(), R.id.addUserButton);
        DialogFragment addUser = dialog(page().getChildFragmentManager(), "AddUserDialog");
        // The add-user dialog comes prefilled with the outlet's name.
        assertEquals("Bismillah Traders", ((TextView) addUser.getView().findViewById(R.id.outletNameEditText)).getText().toString());
        ((TextView) addUser.getView().findViewById(R.id.nameEditText)).setText("Zainab Noor");
        ((TextView) addUser.getView().findViewById(R.id.phoneNumberEditText)).setText("3214567890");
        assertTrue(addUser.getView().findViewById(R.id.addUserButton).isEnabled());
        click(addUser.getView(), R.id.addUserButton);
        confirm();
        // The new user appears as the third row once the dialog has closed.
        waitFor(() -> users.getChildCount() == 3 && !addUser.isAdded());
        assertEquals("Zainab Noor(+92321456****)", ((TextView) users.getChildAt(2)).getText().toString());
        // The user is stored masked, after the existing two users of outlet-b.
        assertEquals("Zainab Noor(+92321456****)", outlet("outlet-b").getAsJsonArray("users").get(2).getAsString());
    }

    @Test
    public void deauthorizingNeedsAReasonOfNineCharactersAndFlagsTheOutlet() {
        open();
        edit("Al-Madina Store");
        click(page().getView(), R.id.deauthButton);
        DialogFragment deauth = dialog(page().getChildFragmentManager(), "DeauthorizeDialog");
        TextView reason = deauth.getView().findViewById(R.id.reasonEditText);
        // A six-character reason keeps the button off, and a sixteen-character one turns it on.
        reason.setText("Closed");
        assertFalse(deauth.getView().findViewById(R.id.deauthButton).isEnabled());
        reason.setText("Shop closed down");
        assertTrue(deauth.getView().findViewById(R.id.deauthButton).isEnabled());
        click(deauth.getView(), R.id.deauthButton);
        // No confirmation dialog is needed here; success shows inside the deauthorize dialog.
        waitFor(() -> deauth.getView().findViewById(R.id.successView).getVisibility() == View.VISIBLE);

        waitFor(() -> text(R.id.requestPromptTextView).equals(activity.getString(R.string.pending_deauth_request)));
        // The outlet is flagged, and the stored request keeps the reason and the fixed latitude.
        assertTrue(outlet("outlet-a").get("deauth_request_created").getAsBoolean());
        JsonObject request = server.user(SANA).getAsJsonObject("salesforce").getAsJsonArray("deauth_requests").get(0).getAsJsonObject();
        assertEquals("Shop closed down", request.get("reason").getAsString());
        assertEquals(31.5204, request.getAsJsonObject("location").get("lat").getAsDouble(), 1e-9);
    }

    @Test
    public void copiedOutletMergesIntoTheEditedOne() {
        open();
        map.clickMarker(marker("Al-Madina Store"));
        // Copying the first outlet from its card is what makes the merge button show on the second
        // outlet's page.
        click(page().getView(), R.id.copyCardView);
        assertEquals(activity.getString(R.string.copied), text(R.id.copyTextView));
        edit("Bismillah Traders");
        click(page().getView(), R.id.mergeButton);
        // Runs the pending show so that MergeDialog and its view exist for the lookup below.
        page().getChildFragmentManager().executePendingTransactions();
        DialogFragment merge = (DialogFragment) page().getChildFragmentManager().findFragmentByTag("MergeDialog");
        assertEquals("Bismillah Traders", ((TextView) merge.getView().findViewById(R.id.selectedOutletNameTextView)).getText().toString());
        // The first fix arrives before the paste, as for a user: the next fix turns Submit on.
        shadowOf(Looper.getMainLooper()).idle();
        click(merge.getView(), R.id.pasteCardView);
        assertEquals("Al-Madina Store", ((TextView) merge.getView().findViewById(R.id.copiedOutletNameTextView)).getText().toString());
        // Submit stays off right after the paste; ten seconds of main-looper time bring the next
        // fix, which turns it on.
        assertFalse(merge.getView().findViewById(R.id.submitButton).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(merge.getView().findViewById(R.id.submitButton).isEnabled());
        click(merge.getView(), R.id.submitButton);
        waitFor(() -> merge.getView().findViewById(R.id.successView).getVisibility() == View.VISIBLE);

        waitFor(() -> text(R.id.requestPromptTextView).equals(activity.getString(R.string.pending_merge_request)));
        assertTrue(outlet("outlet-b").get("merge_request_created").getAsBoolean());
        JsonObject request = server.user(SANA).getAsJsonObject("salesforce").getAsJsonArray("merge_requests").get(0).getAsJsonObject();
        // The request keeps the edited outlet and removes the copied one.
        assertEquals("outlet-b", request.get("outlet_id_to_keep").getAsString());
        assertEquals("outlet-a", request.get("outlet_id_to_remove").getAsString());
        // The merge clears the selected outlet held by the activity-scoped SalesMapViewModel.
        assertNull(new androidx.lifecycle.ViewModelProvider(activity).get(SalesMapViewModel.class).getSelectedOutlet());
    }

    @Test
    public void aRefusedSessionClosesTheMap() {
        // The session token is replaced before the screen is built, so the backend refuses the
        // session and the activity finishes.
        Session.setToken("expired");
        controller = Robolectric.buildActivity(SalesMapActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.isFinishing());
    }
}
