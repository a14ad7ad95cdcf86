/*
 * Drives the delivery-man home screen against a freshly seeded backend with three deliveries, d-1
 * to d-3. It covers the map tab, the list tab, the summary and account tabs, and the dialogs
 * opened from them, found by fragment tag. The device fix comes from the "zapp.stub.location"
 * system property, given as latitude, longitude and accuracy. Tests change or clear that property
 * to drive the location-dependent forms. Shared state is the server, the controller, the activity
 * and the map. The map is set by markers(), so open() must run before any map helper, and tearDown
 * resets the property and RxJava hooks for the next test.
 */
package com.braveria.zapp.deliveryman;

import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.braveria.zapp.deliveryman.sku.SkuDetailDialog;
import com.braveria.zapp.deliveryman.map.OrdersMapFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.api.Session;
import com.braveria.zapp.model.delivery.HomepageResponse.Delivery;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zappbackend.BackendServer;

/**
 * The tall screen qualifier keeps every row of each list laid out. rows() only sees attached
 * children, so rows scrolled off screen would be missed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DeliveryManActivityTest {

    /**
     * Identifies the signed-in user, and delivery() reads this user's deliveries back from the
     * server.
     */
    private static final String BILAL = "+923005550401";

    private BackendServer server;
    private ActivityController<DeliveryManActivity> controller;
    private DeliveryManActivity activity;
    /**
     * Filled by the getMapAsync callback in markers(). The marker and info-window helpers depend
     * on markers() having run.
     */
    private GoogleMap map;

    @Before
    public void setUp() {
        server = TestBackend.fresh();
        TestBackend.signIn(server, BILAL);
        // Location permission is granted up front so no permission prompt interrupts the screen.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The values are latitude 31.5204, longitude 74.3587 and accuracy 12. The map camera
        // target and the reported outlet accuracy both follow them.
        System.setProperty("zapp.stub.location", "31.5204,74.3587,12");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        System.clearProperty("zapp.stub.location");
        // Undoes the computation scheduler hook installed by the refresh test, so later tests use
        // real schedulers.
        RxJavaPlugins.reset();
    }

    /** Opens the screen as the role menu does, once the deliveries are on the map. */
    private void open() {
        controller = Robolectric.buildActivity(DeliveryManActivity.class).setup();
        activity = controller.get();
        // The screen counts as open only once all three seeded deliveries have markers.
        waitFor(() -> markers().size() == 3);
    }

    private List<Marker> markers() {
        ((SupportMapFragment) fm().findFragmentById(R.id.map)).getMapAsync(ready -> map = ready);
        return map.getMarkers();
    }

    private Marker marker(String id) {
        for (Marker marker : markers()) {
            // Each marker's tag is the Delivery it stands for, which is how a marker is found by
            // delivery id.
            if (((Delivery) marker.getTag()).getId().equals(id)) return marker;
        }
        throw new AssertionError("no marker for " + id);
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    private View dialog(String tag) {
        // Dialogs are committed asynchronously, so this waits for both the fragment and its view
        // before returning the view.
        waitFor(() -> fm().findFragmentByTag(tag) != null && fm().findFragmentByTag(tag).getView() != null);
        return fm().findFragmentByTag(tag).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tab(int position) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(0)).getChildAt(position).performClick();
    }

    private Fragment page() {
        return fm().findFragmentById(R.id.container);
    }

    /** The texts of the list's rows under the given id (rows without that view are skipped). */
    private static List<String> rows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // Header rows carry titleTextView and delivery rows carry outletNameTextView, so one
            // call with either id returns one kind of row.
            if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        }
        return out;
    }

    private JsonObject delivery(String id) {
        // Reads the server's stored copy, so status changes made through the screen can be checked
        // there.
        for (JsonElement each : server.user(BILAL).getAsJsonObject("delivery_man").getAsJsonArray("deliveries")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) return each.getAsJsonObject();
        }
        throw new AssertionError("no delivery " + id);
    }

    private View openDetail(String id) {
        // Clicking a marker's info window opens the delivery detail dialog.
        map.clickInfoWindow(marker(id));
        return dialog("DeliveryDetailDialog");
    }

    /** How many fragments of the type the screen holds, once pending commits have run. */
    private long count(Class<? extends Fragment> type) {
        // Idling first lets pending fragment transactions finish, so the count reflects what a
        // rebuild restored.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fm().getFragments().stream().filter(type::isInstance).count();
    }

    /** Rebuilds the screen, as turning the phone does. */
    private void recreate() {
        // The controller is kept and only the activity reference is replaced. Old views and
        // fragments are then stale.
        controller.recreate();
        activity = controller.get();
    }

    private boolean sent(String call) {
        return server.calls().contains(call);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mapShowsADeliveryPerMarkerAndItsInfoWindowOpensTheDetailAndASku() {
        open();
        recreate();
        // After a rebuild there must be one map fragment, so restoring the screen does not add a
        // second.
        assertEquals(1, count(OrdersMapFragment.class));
        waitFor(() -> markers().size() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.highPriorityDeliveryContainer).getVisibility());
        // The camera ends at zoom 18, centred on the latitude taken from the location property.
        waitFor(() -> map.getCameraPosition().zoom == 18f);
        assertEquals(31.5204, map.getCameraPosition().target.latitude, 1e-6);

        // Each marker click shows that delivery's info window: pending d-1 in the pending colour
        // and completed d-3 in the completed colour.
        map.clickMarker(marker("d-1"));
        assertEquals("Al-Madina Store", text(map.getInfoWindow(), R.id.outletNameTextView));
        assertEquals("LR-7 / D-1", text(map.getInfoWindow(), R.id.labelTextView));
        assertEquals(activity.getColor(R.color.pendingDeliveryBackgroundColor),
                ((CardView) map.getInfoWindow().findViewById(R.id.markerCardView)).getCardBackgroundColor().getDefaultColor());
        map.clickMarker(marker("d-3"));
        assertEquals(activity.getColor(R.color.completedDeliveryBackgroundColor),
                ((CardView) map.getInfoWindow().findViewById(R.id.markerCardView)).getCardBackgroundColor().getDefaultColor());

        View detail = openDetail("d-1");
        assertEquals("Al-Madina Store", text(detail, R.id.outletNameTextView));
        assertEquals("Rs. 4500", text(detail, R.id.priceTextView));
        assertEquals(activity.getString(R.string.high_priority_label_remaining_deliveries), text(detail, R.id.statusTextView));
        RecyclerView skus = detail.findViewById(R.id.skusListView);
        // The SKU list fills asynchronously, so the test waits for both rows before reading the
        // first name.
        waitFor(() -> rows(skus, R.id.skuNameTextView).size() == 2);
        assertEquals("کوکنگ آئل", rows(skus, R.id.skuNameTextView).get(0));

        // The second SKU row opens its own detail dialog, which must survive a rebuild as exactly
        // one instance.
        skus.getChildAt(1).performClick();
        View sku = dialog("SkuDetailDialog");
        assertEquals("Basmati Rice 5kg", text(sku, R.id.descriptionEnglishTextView));
        assertEquals("4 bags", text(sku, R.id.skuQuantityTextView));
        assertEquals("Heavy", text(sku, R.id.tagTextView));
        recreate();
        assertEquals(1, count(SkuDetailDialog.class));
    }

    @Test
    public void listGroupsByStatusAndCompletingADeliveryMovesIt() {
        open();
        tab(1);
        RecyclerView list = page().getView().findViewById(R.id.deliveriesListView);
        waitFor(() -> rows(list, R.id.outletNameTextView).size() == 3);
        // The three headers appear in this order: high priority, remaining, completed. Each is
        // followed by one delivery row.
        assertEquals(List.of(activity.getString(R.string.high_priority_label_remaining_deliveries),
                activity.getString(R.string.label_remaining_deliveries), activity.getString(R.string.label_completed_deliveries)),
                rows(list, R.id.titleTextView));
        assertEquals(List.of("Al-Madina Store", "Bismillah Kiryana", "Chaudhry Mart"), rows(list, R.id.outletNameTextView));
        // A delivery with no address shows this placeholder text; here it is the second delivery.
        assertEquals("[No address provided]", rows(list, R.id.addressTextView).get(1));

        // The children are header, d-1, header, d-2, header, d-3, so index 3 is d-2, the delivery
        // being completed.
        list.getChildAt(3).performClick();
        dialog("DeliveryDetailDialog").findViewById(R.id.acceptButton).performClick();
        dialog("MarkDeliveryCompleteDialog").findViewById(R.id.saveButton).performClick();
        waitFor(() -> sent("PUT /zapp/v1/delivery-man/delivery"));
        assertEquals("accepted", delivery("d-2").get("status").getAsString());
        // The completion is sent with the device fix, and a latitude above 31 comes from the
        // 31.5204 in the property.
        assertTrue(delivery("d-2").getAsJsonObject("delivery_location").get("lat").getAsDouble() > 31);

        // Once done, the dialog is gone, the list tab is back, and only two headers remain: high
        // priority, then completed, which now holds d-2 with d-3. The outlet order is unchanged.
        waitFor(() -> fm().findFragmentByTag("DeliveryDetailDialog") == null && page() == activity.getSupportFragmentManager().findFragmentByTag("DeliveryListPage")
                && rows(list, R.id.titleTextView).size() == 2);
        assertEquals(List.of("Al-Madina Store", "Bismillah Kiryana", "Chaudhry Mart"), rows(list, R.id.outletNameTextView));
        assertEquals(activity.getString(R.string.label_completed_deliveries), rows(list, R.id.titleTextView).get(1));
    }

    @Test
    public void failingADeliveryNeedsAReasonAndOtherNeedsText() {
        open();
        openDetail("d-1").findViewById(R.id.rejectButton).performClick();
        View reject = dialog("UpdateStatusDialog");
        Spinner reasons = reject.findViewById(R.id.rejectionReasonSpinnerView);
        // Submitting with no reason chosen sends nothing. Position 5 is the choice that reveals
        // the free-text field.
        reject.findViewById(R.id.submitButton).performClick();
        reasons.setSelection(5);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, reject.findViewById(R.id.otherReasonContainer).getVisibility());
        reject.findViewById(R.id.submitButton).performClick();
        EditText other = reject.findViewById(R.id.otherReasonEditText);
        // Submitting with that choice and an empty field puts the rejection-reason error on the
        // field.
        assertEquals(activity.getString(R.string.type_rejection_reason), other.getError().toString());
        // After a second of idling, still nothing has been sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(sent("PUT /zapp/v1/delivery-man/delivery"));

        other.setText("Road closed");
        // With no fix to be had, the form comes back instead of loading for ever.
        System.clearProperty("zapp.stub.location");
        reject.findViewById(R.id.submitButton).performClick();
        // Submitting hides the form while the fix is sought. With no fix the form returns and
        // nothing is sent.
        assertEquals(View.INVISIBLE, reject.findViewById(R.id.mainView).getVisibility());
        waitFor(() -> reject.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        assertFalse(sent("PUT /zapp/v1/delivery-man/delivery"));

        // With a fix restored, the same form sends the update. The delivery becomes "attempted"
        // and keeps the typed reason.
        System.setProperty("zapp.stub.location", "31.5204,74.3587,12");
        reject.findViewById(R.id.submitButton).performClick();
        waitFor(() -> sent("PUT /zapp/v1/delivery-man/delivery") && reject.findViewById(R.id.successView).getVisibility() == View.VISIBLE);
        assertEquals("attempted", delivery("d-1").get("status").getAsString());
        assertEquals("Road closed", delivery("d-1").get("delivery_failure_reason").getAsString());
    }

    @Test
    public void reportingTheOutletLocationNeedsAnAccurateFix() {
        // Accuracy 60 shows the accuracy warning. Update then sends no outlet-location request,
        // and cancel closes the dialog.
        System.setProperty("zapp.stub.location", "31.5180,74.3550,60");
        open();
        openDetail("d-3").findViewById(R.id.reportLocationButton).performClick();
        View report = dialog("ReportLocationDialog");
        waitFor(() -> report.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, report.findViewById(R.id.accuracyContainer).getVisibility());
        report.findViewById(R.id.updateButton).performClick();
        report.findViewById(R.id.cancelButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(sent("POST /zapp/v1/delivery-man/outlet-location-request"));

        // Accuracy 12 hides the warning, and update stores a request carrying accuracy 12 and
        // marks the outlet request as created.
        System.setProperty("zapp.stub.location", "31.5180,74.3550,12");
        openDetail("d-3").findViewById(R.id.reportLocationButton).performClick();
        View again = dialog("ReportLocationDialog");
        waitFor(() -> again.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.accuracyContainer).getVisibility());
        again.findViewById(R.id.updateButton).performClick();
        waitFor(() -> again.findViewById(R.id.successView).getVisibility() == View.VISIBLE);
        assertTrue(delivery("d-3").get("outlet_request_created").getAsBoolean());
        assertEquals(12, delivery("d-3").getAsJsonObject("outlet_location_request").get("accuracy").getAsInt());
    }

    @Test
    public void reachingTheCustomerDialsAContactOrNavigates() {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:03001112222"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // Registers an activity for the dial intent, so the shadow package manager can resolve it
        // when the app dials.
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).addResolveInfoForIntent(dial, dialer);
        open();
        openDetail("d-1").findViewById(R.id.reachButton).performClick();
        dialog("ReachCustomerBottomSheet").findViewById(R.id.callButton).performClick();
        ViewGroup contacts = dialog("UserListDialog").findViewById(R.id.mainView);
        // The contact list shows each contact as name plus number, and tapping the first starts
        // ACTION_DIAL with its tel: URI.
        assertEquals("Asad Khan (03001112222)", text(contacts.getChildAt(0), R.id.nameTextView));
        contacts.getChildAt(0).performClick();
        Intent started = nextStarted();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:03001112222", started.getData().toString());

        dialog("ReachCustomerBottomSheet").findViewById(R.id.navigateButton).performClick();
        started = nextStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Navigate opens a directions URL whose destination is d-1's latitude and longitude.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=31.5204,74.3587", started.getData().toString());
    }

    @Test
    public void summaryListsStockAndAccountReachesContactHelplineMenuLegendAndDeposits() {
        open();
        tab(2);
        RecyclerView stock = page().getView().findViewById(R.id.skusListView);
        // Four SKU rows sit under two headers: stock in vehicle first, then stock delivered, which
        // holds the fourth row.
        waitFor(() -> rows(stock, R.id.skuNameTextView).size() == 4);
        assertEquals(2, rows(stock, R.id.titleTextView).size());
        assertTrue(rows(stock, R.id.titleTextView).get(0).startsWith("Stock in Vehicle"));
        assertTrue(rows(stock, R.id.titleTextView).get(1).startsWith("Stock Delivered"));
        assertEquals("چینی", rows(stock, R.id.skuNameTextView).get(3));
        assertEquals("Route LR-7: 3 deliveries", text(page().getView(), R.id.commentTextView));

        tab(3);
        View account = page().getView();
        // The point-of-contact block is shown once the account data has loaded, and tapping it
        // dials the contact's number.
        waitFor(() -> account.findViewById(R.id.pocContainer).getVisibility() == View.VISIBLE);
        assertEquals("Kashif Iqbal", text(account, R.id.pocNameTextView));
        account.findViewById(R.id.pocContainer).performClick();
        assertEquals("tel:03211234567", nextStarted().getData().toString());
        account.findViewById(R.id.helplineButton).performClick();
        assertEquals("tel:03001234567", nextStarted().getData().toString());
        account.findViewById(R.id.mainMenuButton).performClick();
        // The main-menu button starts the role selection activity by class name.
        assertEquals("com.braveria.zapp.selection.SelectionActivity", nextStarted().getComponent().getClassName());
        account.findViewById(R.id.mapInstructionsButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The legend dialog lives in the account page's child fragment manager and lists four
        // marker rows.
        DialogFragment legend = (DialogFragment) page().getChildFragmentManager().findFragmentByTag("RubricDialog");
        assertEquals(4, ((ViewGroup) legend.getView().findViewById(R.id.markerDescriptionRowsContainer)).getChildCount());
        legend.dismiss();

        account.findViewById(R.id.cashInstructionsButton).performClick();
        // The deposit screen is added to the activity's fragment manager by tag and is ready once
        // its main view is visible.
        waitFor(() -> fm().findFragmentByTag("DepositInstructionsFragment") != null
                && fm().findFragmentByTag("DepositInstructionsFragment").getView().findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        View deposit = fm().findFragmentByTag("DepositInstructionsFragment").getView();
        assertEquals("Deposit the day's cash in one of these accounts", text(deposit, R.id.headingTextView));
        RecyclerView banks = deposit.findViewById(R.id.banksListView);
        waitFor(() -> rows(banks, R.id.bankNameTextView).size() == 2);
        assertEquals(List.of("0012-3456789", "0211-9876543"), rows(banks, R.id.accNumberTextView));
        // Waits until the first bank row has hidden its placeholder.
        waitFor(() -> banks.getChildAt(0).findViewById(R.id.placeholderContainer).getVisibility() == View.GONE);
        // Back removes the deposit screen, and the test waits for the tag to disappear before
        // opening it again.
        activity.onBackPressed();
        waitFor(() -> fm().findFragmentByTag("DepositInstructionsFragment") == null);

        // A second visit shows the server's current banks.
        JsonObject bank = server.seed().getAsJsonObject("deposit_instructions").getAsJsonArray("banks").get(0).getAsJsonObject().deepCopy();
        // A copy of the first bank with a new account number is appended to the server seed. A
        // fresh fetch on reopening must include it.
        bank.addProperty("account_number", "0555-1234567");
        server.seed().getAsJsonObject("deposit_instructions").getAsJsonArray("banks").add(bank);
        account.findViewById(R.id.cashInstructionsButton).performClick();
        waitFor(() -> fm().findFragmentByTag("DepositInstructionsFragment") != null
                && rows(banks, R.id.accNumberTextView).contains("0555-1234567"));
    }

    @Test
    public void afterAPauseAndResumeFiveMinutesReloadTheDeliveries() {
        open();
        // Every RxJava computation timer now runs on this test clock, so the five-minute refresh
        // is driven by advancing time.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        long loads = homepageLoads();
        controller.pause().resume();
        // Resuming schedules a reload that is due at once. triggerActions runs it, giving one more
        // home-page call.
        clock.triggerActions();
        waitFor(() -> homepageLoads() == loads + 1);

        // Advancing five minutes fires the periodic refresh, giving a second extra call.
        clock.advanceTimeBy(5, TimeUnit.MINUTES);
        waitFor(() -> homepageLoads() == loads + 2);
    }

    private long homepageLoads() {
        return server.calls().stream().filter("GET /zapp/v2/delivery-man/home-page"::equals).count();
    }

    @Test
    public void offlinePromptCachedCopyOnAServerErrorAndA403Closes() {
        open();
        // Half a second of real time lets the startup loads finish before the network is switched
        // off.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        TestBackend.setOnline(activity, false);
        waitFor(() -> activity.findViewById(R.id.networkPrompt).getVisibility() == View.VISIBLE);

        // Makes the home-page call fail with 503. Coming back online then shows the server-down
        // prompt, hides the offline one and keeps the three markers already loaded.
        server.user(BILAL).getAsJsonObject("delivery_man").addProperty("homepage_failure_code", 503);
        TestBackend.setOnline(activity, true);
        waitFor(() -> activity.findViewById(R.id.serverOutPrompt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.networkPrompt).getVisibility());
        assertEquals(3, markers().size());

        // An invalid token makes the next reload be refused, which the test name gives as a 403,
        // and that closes the activity.
        Session.setToken("not-a-session");
        TestBackend.setOnline(activity, true);
        waitFor(() -> activity.isFinishing());
    }
}
