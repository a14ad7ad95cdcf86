/*
 * Robolectric tests that drive SorterActivity against a test backend. Each test signs a phone
 * number in, builds the activity, then moves from load reports to deliveries to SKUs by clicking
 * list rows and waiting for the fragment in the content frame to change. Assertions check both the
 * text shown in rows and the sorter plan JSON that the server holds for KAMRAN, so each action is
 * confirmed on screen and on the server. The helpers share the server, controller and activity
 * fields, so open must run before any page, list or dialog helper. Dialogs are looked up by tag in
 * the child fragment manager of the page that showed them.
 */
package com.braveria.zapp.sorter;

import static com.braveria.zapp.ListRows.find;
import static com.braveria.zapp.ListRows.row;
import static com.braveria.zapp.ListRows.swipeLeft;
import static com.braveria.zapp.ListRows.text;
import static com.braveria.zapp.TestBackend.AYESHA;
import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.api.Session;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.sorter.deliveries.DeliveriesFragment;
import com.braveria.zapp.sorter.loadreports.LoadReportsFragment;
import com.braveria.zapp.sorter.sku.SkuFragment;
import com.google.gson.JsonObject;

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
public class SorterActivityTest {

    /**
     * The signed-in sorter in most tests, and the key for reading his plan from the server in
     * lr101.
     */
    private static final String KAMRAN = "+923007778800";

    private BackendServer server;
    private ActivityController<SorterActivity> controller;
    private SorterActivity activity;

    @Before
    public void setUp() {
        // Runs before every test, so each test uses the server from its own TestBackend.fresh()
        // call.
        server = TestBackend.fresh();
    }

    @After
    public void tearDown() {
        // The controller is still null if a test failed before open, so there is no activity to
        // take down.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** As the role menu starts it: SorterActivity.start, no extras. */
    private void open(String phone) {
        TestBackend.signIn(server, phone);
        // setup() takes the activity through create, start and resume, so its first page is
        // showing when open returns.
        controller = Robolectric.buildActivity(SorterActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The fragment currently in the content frame, which changes with each navigation, so callers
     * query it again after each step instead of keeping it.
     */
    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private RecyclerView list(int id) {
        return page().getView().findViewById(id);
    }

    /**
     * Reads the server's live JSON on every call, so waits that poll through it see updates made
     * by the activity's requests.
     */
    private JsonObject lr101() {
        return server.user(KAMRAN).getAsJsonObject("sorter_plan").getAsJsonArray("load_reports").get(0).getAsJsonObject();
    }

    private JsonObject vehicleSku(int index) {
        return lr101().getAsJsonArray("vehicle_wise_skus").get(index).getAsJsonObject();
    }

    /**
     * The SKUs of the first delivery in LR-101, which openDelivery opens as Al-Madina Store.
     */
    private JsonObject outletSku(int index) {
        return lr101().getAsJsonArray("deliveries").get(0).getAsJsonObject().getAsJsonArray("skus").get(index).getAsJsonObject();
    }

    private void openLoadReport(String title) {
        row(list(R.id.loadReportsListView), title).performClick();
        // Clicking the row only starts the change of page, so the wait keeps later lookups off the
        // old page.
        waitFor(() -> page() instanceof DeliveriesFragment);
    }

    private void openDelivery() {
        openLoadReport("LR-101");
        row(list(R.id.deliveriesListView), "Al-Madina Store").performClick();
        waitFor(() -> page() instanceof SkuFragment);
    }

    /**
     * Waits for both the fragment and its view, because callers call getView() on the result at
     * once, and a dialog found before its layout exists would give null.
     */
    private <T extends DialogFragment> T dialog(Fragment host, String tag) {
        waitFor(() -> host.getChildFragmentManager().findFragmentByTag(tag) != null
                && host.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        //noinspection unchecked
        return (T) host.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Tap the SKU, then "Partial dispatch", type the quantity and save; the field keeps what it accepts. */
    private String partialDispatch(RecyclerView list, String sku, String quantity) {
        // Taken before the click so the later lookups and the final wait use the page that owns
        // the dialogs.
        Fragment host = page();
        row(list, sku).performClick();
        dialog(host, "SkuDetailDialog").getView().findViewById(R.id.partialDispatchButton).performClick();
        View form = dialog(host, "PartialDispatchDialog").getView();
        TextView input = form.findViewById(R.id.textInputEditText);
        // Only the text before the first space is typed first. For "50 30" that is "50".
        input.setText(quantity.split(" ")[0]);
        // The field is read back so the caller sees what it kept: "" when it refused the first
        // value.
        String accepted = input.getText().toString();
        // The text after the first space is then typed and saved. For "5" indexOf gives -1, so
        // substring(0) types "5" again.
        input.setText(quantity.substring(quantity.indexOf(' ') + 1));
        form.findViewById(R.id.saveButton).performClick();
        // Saving closes both the detail dialog and the partial dispatch form, and the caller's
        // assertions read the server only after both are gone.
        waitFor(() -> host.getChildFragmentManager().findFragmentByTag("SkuDetailDialog") == null
                && host.getChildFragmentManager().findFragmentByTag("PartialDispatchDialog") == null);
        return accepted;
    }

    @Test
    public void loadReportsShowThePlanCardAndEachLoadReport() {
        open(KAMRAN);
        RecyclerView list = list(R.id.loadReportsListView);

        assertEquals("Tuesday, 14 May", text(row(list, "Tuesday"), R.id.dateLabelTextView));
        assertEquals("1/2 load reports picked", text(row(list, "Tuesday"), R.id.loadReportsCountTextView));
        View lr101 = row(list, "LR-101 Model Town");
        assertEquals("1/2 deliveries picked", text(lr101, R.id.pickedDeliveriesTextView));
        assertEquals("0/2 vehicle-wise SKUs picked", text(lr101, R.id.pickedVehicleSkusTextView));
        assertEquals("LES-4521", text(lr101, R.id.vehicleNumberTextView));
        assertEquals("Sorting by Kamran Ali, Zeeshan Haider", text(lr101, R.id.sortingByTextView));
        View lr102 = row(list, "LR-102 Gulberg");
        // LR-102 has no vehicle number and no auditor, so it covers the fallback texts.
        assertEquals("Vehicle number missing", text(lr102, R.id.vehicleNumberTextView));
        assertEquals("No auditor assigned", text(lr102, R.id.auditByTextView));
    }

    @Test
    public void aLoadReportShowsDeliveriesAndVehicleStockOrHiddenAndZeroSectionsAndCloseAndBackGoPageByPage() {
        open(KAMRAN);
        openLoadReport("LR-101");
        RecyclerView list = list(R.id.deliveriesListView);
        assertEquals("LR-101 Model Town", text(page().getView(), R.id.titleTextView));
        assertEquals("1/2 SKUs picked", text(row(list, "Al-Madina Store"), R.id.pickedOutletSkusTextView));
        assertEquals("Carton count missing", text(row(list, "Al-Madina Store"), R.id.cartonCountTextView));
        assertEquals("4 cartons", text(row(list, "Bismillah Mart"), R.id.cartonCountTextView));
        assertNotNull(row(list, "Vehicle-wise Stock"));
        assertEquals("40 pcs", text(row(list, "Sugar 1kg"), R.id.quantityTextView));
        // Baby Formula's auditor-pick container is visible, and the swipe test relies on that
        // restriction.
        assertEquals(View.VISIBLE, row(list, "Baby Formula").findViewById(R.id.serialNumberWithAuditorPickContainer).getVisibility());

        // The close button goes back one page to the load reports.
        page().getView().findViewById(R.id.closeButton).performClick();
        waitFor(() -> page() instanceof LoadReportsFragment);
        openLoadReport("LR-102");
        list = list(R.id.deliveriesListView);
        assertNotNull(row(list, "-- Hidden --"));
        assertNotNull(row(list, "-- Zero vehicle-wise skus --"));

        // From here each back press goes up one page, and the last one finishes the activity
        // because the load reports page is the first.
        activity.onBackPressed();
        waitFor(() -> page() instanceof LoadReportsFragment);
        openDelivery();
        activity.onBackPressed();
        waitFor(() -> page() instanceof DeliveriesFragment);
        activity.onBackPressed();
        waitFor(() -> page() instanceof LoadReportsFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactSortersDialsTheTappedSorter() {
        open(KAMRAN);
        openLoadReport("LR-101");
        row(list(R.id.deliveriesListView), "Sorting by").findViewById(R.id.contactSorters).performClick();
        // The contact list opens on the activity's own fragment manager, under the same tag as the
        // SKU detail dialog, not as a child of the page.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SkuDetailDialog") != null);
        ListView contacts = activity.getSupportFragmentManager().findFragmentByTag("SkuDetailDialog").getView().findViewById(R.id.contactListView);
        assertEquals("Zeeshan Haider", contacts.getAdapter().getItem(1).toString());

        // Position 1 is Zeeshan Haider, so the dial intent must carry his number.
        contacts.performItemClick(null, 1, 1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        assertEquals("+923006667788", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void swipingAVehicleWiseSkuPicksItButAnAuditorPickSkuOnlyShowsTheRestriction() {
        open(KAMRAN);
        openLoadReport("LR-101");
        RecyclerView list = list(R.id.deliveriesListView);

        swipeLeft(list, row(list, "Sugar 1kg"));
        // Waits on the server's flag first, then on the card's count going from 0/2 to 1/2.
        waitFor(() -> vehicleSku(0).get("is_picked").getAsBoolean());
        waitFor(() -> text(row(list, "Sorting by"), R.id.pickedVehicleSkusTextView).equals("1/2 vehicle-wise SKUs picked"));
        assertEquals(View.VISIBLE, row(list, "Sugar 1kg").findViewById(R.id.markedContainer).getVisibility());

        swipeLeft(list, row(list, "Baby Formula"));
        // An auditor-pick SKU answers the swipe with a message dialog instead of a pick.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageDialogFragment));
        assertFalse(vehicleSku(1).get("is_picked").getAsBoolean());
        // Only the Sugar swipe sent a picks request, so the Baby Formula swipe reached no server.
        assertEquals(1, server.calls().stream().filter("PUT /zapp/v1/sorter/plan-routes/skus/picks"::equals).count());
    }

    @Test
    public void planLevelPartialDispatchIsShownOnTheSkuAndAQuantityAboveItsOwnIsNotAccepted() {
        open(KAMRAN);
        openLoadReport("LR-101");
        RecyclerView list = list(R.id.deliveriesListView);

        // "50 30": 50 is more than the 40 loaded, so the field refuses it; then 30 is saved.
        assertEquals("", partialDispatch(list, "Sugar 1kg", "50 30"));
        // The refused 50 never reached the server. Only the second value, 30, is stored.
        assertEquals(30, vehicleSku(0).get("dispatch_quantity").getAsInt());
        // The quantity view now shows the dispatched 30, with a leading space, while the dispatch
        // quantity view shows 40.
        waitFor(() -> text(row(list, "Sugar 1kg"), R.id.quantityTextView).equals(" 30 pcs"));
        assertEquals("40", text(row(list, "Sugar 1kg"), R.id.dispatchQuantityTextView));
    }

    @Test
    public void aDeliveryListsItsSkusAndSwipingOneMarksItPicked() {
        open(KAMRAN);
        openDelivery();
        RecyclerView list = list(R.id.skusListView);
        assertEquals("D-1 Al-Madina Store", text(page().getView(), R.id.titleTextView));
        assertNotNull(row(list, "Outlet-wise Stock"));
        assertEquals(View.VISIBLE, row(list, "Tea 950g").findViewById(R.id.markedContainer).getVisibility());
        assertNotNull(row(list, "-- Hidden --"));

        // Cooking Oil is outletSku(0). Tea 950g was already picked, so the card goes from 1/2 to
        // 2/2.
        swipeLeft(list, row(list, "Cooking Oil 1L"));
        waitFor(() -> outletSku(0).get("is_picked").getAsBoolean());
        waitFor(() -> text(row(list, "Al-Madina Store"), R.id.pickedOutletSkusTextView).equals("2/2 SKUs picked"));
        assertEquals(View.VISIBLE, row(list, "Cooking Oil 1L").findViewById(R.id.markedContainer).getVisibility());
    }

    @Test
    public void theCartonCountIsSavedAndShownOnTheDeliveryCard() {
        open(KAMRAN);
        openDelivery();
        RecyclerView list = list(R.id.skusListView);
        Fragment host = page();
        View card = row(list, "Al-Madina Store");
        assertEquals("Add carton count", text(card, R.id.cartonCountLabelTextView));
        card.findViewById(R.id.cartonInfoContainer).performClick();
        View form = dialog(host, "CartonCountDialog").getView();
        // Save stays disabled while the field is empty.
        assertFalse(form.findViewById(R.id.saveButton).isEnabled());
        ((TextView) form.findViewById(R.id.textInputEditText)).setText("7");
        form.findViewById(R.id.saveButton).performClick();

        waitFor(() -> host.getChildFragmentManager().findFragmentByTag("CartonCountDialog") == null);
        // The count is stored on the first delivery of LR-101, which is Al-Madina Store.
        assertEquals(7, lr101().getAsJsonArray("deliveries").get(0).getAsJsonObject().get("carton_count").getAsInt());
        waitFor(() -> text(row(list, "Al-Madina Store"), R.id.cartonCountTextView).equals("7 cartons"));
        // Once a count exists the label changes from Add to Edit.
        assertEquals("Edit carton count", text(row(list, "Al-Madina Store"), R.id.cartonCountLabelTextView));
    }

    @Test
    public void anAppRestoredWhileACartonCountFailureShowsReopensTheDelivery() {
        open(KAMRAN);
        openDelivery();
        Fragment host = page();
        row(list(R.id.skusListView), "Al-Madina Store").findViewById(R.id.cartonInfoContainer).performClick();
        View form = dialog(host, "CartonCountDialog").getView();
        ((TextView) form.findViewById(R.id.textInputEditText)).setText("7");
        // Swapping the session token makes the save fail, so the failure view shows.
        Session.setToken("expired-session");
        form.findViewById(R.id.saveButton).performClick();
        waitFor(() -> form.findViewById(R.id.failureView).getVisibility() == View.VISIBLE);

        // The app is sent away with the failure showing, and its process is rebuilt from the saved state.
        TestBackend.signIn(server, KAMRAN);
        // The state is saved into this bundle before destroy, and the new controller is set up
        // from it, as after a process restart.
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        controller = Robolectric.buildActivity(SorterActivity.class).setup(saved);
        activity = controller.get();
        // The rebuilt activity comes back on the SKU page of the delivery, not on the load
        // reports.
        assertNotNull(row(list(R.id.skusListView), "Al-Madina Store"));
    }

    @Test
    public void deliveryLevelPartialDispatchIsShownOnTheSku() {
        open(KAMRAN);
        openDelivery();
        RecyclerView list = list(R.id.skusListView);

        partialDispatch(list, "Cooking Oil 1L", "5");
        assertEquals(5, outletSku(0).get("dispatch_quantity").getAsInt());
        // A delivery-level dispatch leaves the vehicle-wise SKU's dispatch quantity null.
        assertTrue(vehicleSku(0).get("dispatch_quantity").isJsonNull());
        waitFor(() -> text(row(list, "Cooking Oil 1L"), R.id.quantityTextView).equals(" 5 pcs"));
    }

    @Test
    public void aUserWithoutTheSorterRoleIsSentAway() {
        open(AYESHA);
        // AYESHA lacks the sorter role, so the activity finishes itself.
        waitFor(activity::isFinishing);
    }

    @Test
    public void aLoadReportTheServerNoLongerHasShowsTheFailureText() {
        open(KAMRAN);
        // Finds the LR-102 row while the report still exists, so the list shows it before the
        // server drops it.
        row(list(R.id.loadReportsListView), "LR-102");
        // Index 1 is LR-102. It is removed on the server only, so the screen still offers it.
        server.user(KAMRAN).getAsJsonObject("sorter_plan").getAsJsonArray("load_reports").remove(1);
        openLoadReport("LR-102");
        TextView failure = page().getView().findViewById(R.id.failureTextView);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertTrue(failure.getText().length() > 0);
        // When loading fails, no vehicle-wise section is drawn.
        assertNull(find(list(R.id.deliveriesListView), "Vehicle-wise Stock"));
    }
}
