/*
 * Drives the full-in screen through the pages that fill contentFrame: the load report list, one
 * load report's deliveries, and one delivery's SKUs, each reached by clicking rows found through
 * ListRows. Most dialogs are child fragments of the current page, found by tag once their views
 * exist; the message dialog sits in the activity's own fragment manager. Assertions read the
 * signed-in user's full_in_load_reports from the server's JSON, so vehicle returns, excess stock,
 * SKU checks, partial full-ins, damages and resets are checked where the server stored them. One
 * helper posts an excess stock video straight to the server with OkHttp.
 */
package com.braveria.zapp.fullin;

import static com.braveria.zapp.ListRows.find;
import static com.braveria.zapp.ListRows.row;
import static com.braveria.zapp.ListRows.scrollTo;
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
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.api.Session;
import com.braveria.zapp.camera.CameraActivity;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.fullin.deliveries.DeliveriesFragment;
import com.braveria.zapp.fullin.delivery.DeliverySkusFragment;
import com.braveria.zapp.fullin.loadreports.LoadReportsFragment;
import com.braveria.zapp.fullin.viewholder.AddStockVideoHolder;
import com.braveria.zapp.fullin.viewholder.MarkExcessStockHolder;
import com.braveria.zapp.fullin.viewholder.MarkVehicleReturnViewHolder;
import com.braveria.zapp.fullin.viewholder.UndoVehicleReturnViewHolder;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import zappbackend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FullInActivityTest {

    /**
     * Phone whose server data holds the full-in load reports these tests read; the last test uses
     * a user without the full-in role.
     */
    private static final String SANA = "+923006660101";

    private BackendServer server;
    private ActivityController<FullInActivity> controller;
    private FullInActivity activity;

    @Before
    public void setUp() {
        server = TestBackend.fresh();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** As the role menu starts it: FullInActivity.start, no extras. */
    private void open(String phone) {
        TestBackend.signIn(server, phone);
        controller = Robolectric.buildActivity(FullInActivity.class).setup();
        activity = controller.get();
    }

    private Fragment page() {
        // The current page is whatever fragment fills contentFrame, so helpers re-read it after
        // each navigation.
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private RecyclerView list(int id) {
        // Lists are looked up in the current page's view, so a list reference belongs to the page
        // it came from.
        return page().getView().findViewById(id);
    }

    /** The row whose holder is of this class, once the list shows one. */
    private static View holderRow(RecyclerView list, Class<?> holder) {
        // Passes findHolder to ListRows.scrollTo as the search to run over the list.
        return scrollTo(list, () -> findHolder(list, holder));
    }

    private static View findHolder(RecyclerView list, Class<?> holder) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches by ViewHolder class, for cards such as add-video and vehicle return that
            // have no unique text.
            if (holder.isInstance(list.getChildViewHolder(list.getChildAt(i)))) return list.getChildAt(i);
        }
        return null;
    }

    private JsonObject loadReport(int index) {
        // Index 0 is LR-701 and index 1 is LR-702, as the vehicle return and excess stock checks
        // pair them.
        return server.user(SANA).getAsJsonArray("full_in_load_reports").get(index).getAsJsonObject();
    }

    private JsonObject sku(String section, int index) {
        // The first delivery of LR-702 is the one openDelivery() opens; section picks
        // outlet_wise_skus or vehicle_wise_skus.
        return loadReport(1).getAsJsonArray("full_in_deliveries").get(0).getAsJsonObject().getAsJsonArray(section).get(index).getAsJsonObject();
    }

    private void openLoadReport(String label) {
        // Clicking a load report row replaces the page with its deliveries.
        row(list(R.id.loadReportsListView), label).performClick();
        waitFor(() -> page() instanceof DeliveriesFragment);
    }

    private void openDelivery() {
        openLoadReport("LR-702");
        row(list(R.id.deliveriesListView), "Rehman Traders").performClick();
        waitFor(() -> page() instanceof DeliverySkusFragment);
    }

    private <T extends DialogFragment> T dialog(Fragment host, String tag) {
        // The view is required too, so callers can read and click inside the dialog right away.
        waitFor(() -> host.getChildFragmentManager().findFragmentByTag(tag) != null
                && host.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        //noinspection unchecked
        return (T) host.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static void closed(Fragment host, String tag) {
        waitFor(() -> host.getChildFragmentManager().findFragmentByTag(tag) == null);
    }

    private MessageDialogFragment messageDialog() {
        // The message dialog is found among all of the activity's fragments, with a view, rather
        // than by tag.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageDialogFragment && f.getView() != null));
        return (MessageDialogFragment) activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MessageDialogFragment).findFirst().get();
    }

    /** Opens the SKU's detail, then the form behind the button; fills the fields and saves. */
    private View skuForm(String sku, int button, String tag, int[] fields, String... values) {
        // The form is nested two levels deep: the detail dialog is a child of the page and the
        // form a child of the detail; values pair with fields by index, so values needs at least
        // as many entries as fields.
        row(list(R.id.skusListView), sku).performClick();
        Fragment detail = dialog(page(), "SkuDetailDialog");
        detail.getView().findViewById(button).performClick();
        View form = dialog(detail, tag).getView();
        for (int i = 0; i < fields.length; i++) ((TextView) form.findViewById(fields[i])).setText(values[i]);
        form.findViewById(R.id.saveButton).performClick();
        // The form view is returned so callers can watch its failure or success panel.
        return form;
    }

    @Test
    public void loadReportsShowThePlanAndVehiclesAndSearchFiltersByVehicleNumberOrDeliveryBy() {
        open(SANA);
        RecyclerView list = list(R.id.loadReportsListView);
        // Neither load report has its full-in completed yet, so 0 of 2.
        assertEquals("0 / 2 full-ins completed", text(row(list, "Today"), R.id.loadReportsCountTextView));
        assertNotNull(row(list, "Vehicles"));
        assertEquals("Vehicle not returned", text(row(list, "LR-701"), R.id.vehicleStatusTextView));
        // One of LR-702's three deliveries is already checked.
        assertEquals("1 / 3 deliveries checked", text(row(list, "LR-702"), R.id.deliveriesProgressTextView));

        SearchView search = page().getView().findViewById(R.id.searchView);
        // This query matches only LR-701's vehicle number; the next one matches LR-702's
        // delivery-by value instead.
        search.setQuery("les-11", false);
        waitFor(() -> find(list, "LR-702") == null);
        assertNotNull(row(list, "LR-701"));
        search.setQuery("bilal", false);
        waitFor(() -> find(list, "LR-701") == null);
        assertNotNull(row(list, "LR-702"));
        search.setQuery("zzz", false);
        // A query that matches nothing shows the no-results row while the Today header stays.
        assertNotNull(row(list, "No vehicles found."));
        assertNotNull(row(list, "Today"));
    }

    @Test
    public void aReturnedLoadReportShowsExcessStockVideosAndIncompleteDeliveriesAnUnreturnedOneOnlyTheReturnCard() {
        open(SANA);
        openLoadReport("LR-702");
        RecyclerView list = list(R.id.deliveriesListView);
        assertEquals("#LHR-2202", text(page().getView(), R.id.titleTextView));
        assertNotNull(row(list, "Hand cart"));
        assertNotNull(row(list, "2 cartons of soap"));
        assertNotNull(row(list, "0:12"));
        assertNotNull(row(list, "Al Noor Store"));
        // LR-702's vehicle is returned, so its page lists only deliveries still open (one delivery
        // is absent) and shows no undo card.
        assertNull(find(list, "City Mart"));
        assertNull(findHolder(list, UndoVehicleReturnViewHolder.class));

        // The camera screen's upload, as it sends it, lists under this load report on the next load.
        uploadVideo("lr-702", "clip-7", 75);
        // The close button goes back to the load report list, and reopening loads the page again
        // so the new video appears.
        page().getView().findViewById(R.id.closeButton).performClick();
        waitFor(() -> page() instanceof LoadReportsFragment);
        openLoadReport("LR-702");
        assertNotNull(row(list(R.id.deliveriesListView), "1:15"));

        holderRow(list(R.id.deliveriesListView), AddStockVideoHolder.class).performClick();
        // From the load report page, the add-video card starts CameraActivity with the load report
        // id and no delivery id.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("lr-702", camera.getStringExtra("loadReportId"));
        assertNull(camera.getStringExtra("deliveryId"));

        // Back returns from the deliveries to the load report list.
        activity.onBackPressed();
        waitFor(() -> page() instanceof LoadReportsFragment);
        openLoadReport("LR-701");
        list = list(R.id.deliveriesListView);
        // LR-701's vehicle is not returned, so only the mark-return card shows, with no excess
        // stock section and none of its deliveries.
        assertNotNull(holderRow(list, MarkVehicleReturnViewHolder.class));
        assertNull(find(list, "Excess stock entries"));
        assertNull(find(list, "Khan General Store"));
    }

    private void uploadVideo(String loadReportId, String filename, int duration) {
        JsonObject body = new JsonObject();
        body.addProperty("duration", duration);
        body.addProperty("filename", filename);
        body.addProperty("load_report_id", loadReportId);
        // An empty delivery_id ties the video to the load report itself.
        body.addProperty("delivery_id", "");
        Request request = new Request.Builder().url(server.baseUrl() + "/zapp/v1/full-in/load-reports/excess-stock-videos")
                .header("token", Session.getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // try-with-resources closes the response; an IOException becomes an AssertionError so the
        // test fails.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("success"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private void confirmVehicleDialog(Class<?> card) {
        Fragment host = page();
        View row = holderRow(list(R.id.deliveriesListView), card);
        (card == MarkVehicleReturnViewHolder.class ? row.findViewById(R.id.markVehicleReturnButton) : row).performClick();
        View view = dialog(host, "VehicleReturnConfirmationDialog").getView();
        view.findViewById(R.id.confirmButton).performClick();
        // The test waits for the dialog's removal before checking the server and the list.
        closed(host, "VehicleReturnConfirmationDialog");
    }

    @Test
    public void markingTheVehicleReturnedOpensItsFullInAndUndoTakesItBack() {
        open(SANA);
        openLoadReport("LR-701");
        confirmVehicleDialog(MarkVehicleReturnViewHolder.class);
        assertTrue(loadReport(0).get("vehicle_returned").getAsBoolean());
        // Once the vehicle is returned, LR-701's deliveries appear on the page.
        assertNotNull(row(list(R.id.deliveriesListView), "Khan General Store"));

        confirmVehicleDialog(UndoVehicleReturnViewHolder.class);
        assertFalse(loadReport(0).get("vehicle_returned").getAsBoolean());
        assertNotNull(holderRow(list(R.id.deliveriesListView), MarkVehicleReturnViewHolder.class));
    }

    @Test
    public void anAppRestoredWhileAVehicleReturnFailureShowsReopensTheDeliveries() {
        open(SANA);
        openLoadReport("LR-701");
        Fragment host = page();
        holderRow(list(R.id.deliveriesListView), MarkVehicleReturnViewHolder.class).findViewById(R.id.markVehicleReturnButton).performClick();
        View view = dialog(host, "VehicleReturnConfirmationDialog").getView();
        // Setting a token the server does not accept makes the confirm request fail, so the
        // failure panel shows.
        Session.setToken("expired-session");
        view.findViewById(R.id.confirmButton).performClick();
        waitFor(() -> view.findViewById(R.id.failureView).getVisibility() == View.VISIBLE);

        // The app is sent away with the failure showing, and its process is rebuilt from the saved state.
        TestBackend.signIn(server, SANA);
        Bundle saved = new Bundle();
        // Saving state between stop and destroy captures what setup(saved) on the new controller
        // restores.
        controller.pause().stop().saveInstanceState(saved).destroy();
        controller = Robolectric.buildActivity(FullInActivity.class).setup(saved);
        activity = controller.get();
        assertNotNull(holderRow(list(R.id.deliveriesListView), MarkVehicleReturnViewHolder.class));
    }

    /** Opens the excess stock form from the row, types the comment and clicks the button. */
    private void excessStockForm(View row, String comment, int button) {
        Fragment host = page();
        row.performClick();
        View form = dialog(host, "MarkExcessStockDialog").getView();
        TextView input = form.findViewById(R.id.textInputEditText);
        // A null comment leaves the field as it is, which the delete case uses.
        if (comment != null) input.setText(comment);
        form.findViewById(button).performClick();
        closed(host, "MarkExcessStockDialog");
    }

    @Test
    public void anExcessStockEntryIsAddedEditedAndDeleted() {
        open(SANA);
        openLoadReport("LR-702");
        RecyclerView list = list(R.id.deliveriesListView);
        Fragment host = page();
        holderRow(list, MarkExcessStockHolder.class).performClick();
        View form = dialog(host, "MarkExcessStockDialog").getView();
        // A new entry with no comment keeps save disabled and hides delete.
        assertFalse(form.findViewById(R.id.saveButton).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.deleteButton).getVisibility());
        form.findViewById(R.id.cancelButton).performClick();
        closed(host, "MarkExcessStockDialog");

        excessStockForm(holderRow(list, MarkExcessStockHolder.class), "3 bags of rice", R.id.saveButton);
        // The new entry lands at index 1, after LR-702's existing excess stock entry.
        assertEquals("3 bags of rice", loadReport(1).getAsJsonArray("excess_stocks").get(1).getAsJsonObject().get("comment").getAsString());
        // Editing the row replaces its comment instead of adding one, so the count stays 2.
        excessStockForm(row(list, "3 bags of rice"), "4 bags of rice", R.id.saveButton);
        assertNotNull(row(list, "4 bags of rice"));
        assertEquals(2, loadReport(1).getAsJsonArray("excess_stocks").size());

        excessStockForm(row(list, "4 bags of rice"), null, R.id.deleteButton);
        assertEquals(1, loadReport(1).getAsJsonArray("excess_stocks").size());
        // The server already holds one entry; the list drops the row once it reloads.
        waitFor(() -> find(list, "4 bags of rice") == null);
    }

    @Test
    public void anUnattemptedDeliveryOpensOnlyAfterConfirmingAndItsAddVideoRowNamesTheDelivery() {
        open(SANA);
        openLoadReport("LR-702");
        row(list(R.id.deliveriesListView), "Al Noor Store").performClick();
        // An unattempted delivery asks first, and the page stays on the deliveries until the
        // positive button is clicked.
        MessageDialogFragment confirm = messageDialog();
        assertTrue(page() instanceof DeliveriesFragment);
        confirm.getView().findViewById(R.id.btn_positive).performClick();
        waitFor(() -> page() instanceof DeliverySkusFragment);
        assertEquals("D-802", text(page().getView(), R.id.titleTextView));
        assertNotNull(row(list(R.id.skusListView), "Sugar 1kg"));

        activity.onBackPressed();
        waitFor(() -> page() instanceof DeliveriesFragment);
        row(list(R.id.deliveriesListView), "Rehman Traders").performClick();
        waitFor(() -> page() instanceof DeliverySkusFragment);
        holderRow(list(R.id.skusListView), AddStockVideoHolder.class).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals("lr-702", camera.getStringExtra("loadReportId"));
        // From a delivery's SKU page, the add-video card also passes that delivery's id.
        assertEquals("dl-801", camera.getStringExtra("deliveryId"));
    }

    @Test
    public void swipingASkuChecksItButOneThatCannotBeFullInOnlyShowsItsMessage() {
        open(SANA);
        openDelivery();
        RecyclerView list = list(R.id.skusListView);
        // A left swipe checks the SKU through the skus PUT, after which the row shows its marked
        // container.
        swipeLeft(list, row(list, "Soap 100g"));
        waitFor(() -> sku("outlet_wise_skus", 0).get("is_checked").getAsBoolean());
        waitFor(() -> row(list, "Soap 100g").findViewById(R.id.markedContainer).getVisibility() == View.VISIBLE);
        // Rice 5kg was already checked, so checking Soap 100g gives 2 of 3.
        assertNotNull(row(list, "2 / 3 SKUs checked"));

        swipeLeft(list, row(list, "Oil 1L"));
        // This SKU cannot be full-in, so the swipe only shows the message and sends no request:
        // the PUT count stays at the one from the first swipe.
        assertEquals(activity.getString(R.string.not_allowed_to_full_in), text(messageDialog().getView(), R.id.messageTextView));
        assertFalse(sku("outlet_wise_skus", 1).get("is_checked").getAsBoolean());
        assertEquals(1, server.calls().stream().filter("PUT /zapp/v1/full-in/plan-routes/deliveries/skus"::equals).count());
    }

    @Test
    public void aPartialFullInQuantityIsSavedAndShownAndOneAboveTheLoadedQuantityIsRefused() {
        open(SANA);
        openDelivery();
        int[] field = {R.id.textInputEditText};
        // 20 is above the 12 loaded, so the server refuses with the range message and stores
        // nothing.
        View form = skuForm("Soap 100g", R.id.partialFullInButton, "PartialFullInDialog", field, "20");
        waitFor(() -> form.findViewById(R.id.failureView).getVisibility() == View.VISIBLE);
        assertEquals("Quantity must be between 0 and 12", text(form, R.id.failureMessageTextView));
        assertTrue(sku("outlet_wise_skus", 0).get("partial_full_in_quantity").isJsonNull());
        // The form leaves its failure panel and returns to the input, where a valid 5 is then
        // saved.
        waitFor(() -> form.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        ((TextView) form.findViewById(R.id.textInputEditText)).setText("5");
        form.findViewById(R.id.saveButton).performClick();

        // A successful save closes the whole SKU detail dialog, not just the form.
        closed(page(), "SkuDetailDialog");
        assertEquals(5, sku("outlet_wise_skus", 0).get("partial_full_in_quantity").getAsInt());
        RecyclerView list = list(R.id.skusListView);
        // The row shows the partial quantity, with a leading space, while the dispatch quantity
        // stays 12.
        waitFor(() -> text(row(list, "Soap 100g"), R.id.quantityTextView).equals(" 5 units"));
        assertEquals("12", text(row(list, "Soap 100g"), R.id.dispatchQuantityTextView));
    }

    @Test
    public void damagesAreRecordedWithTheirComment() {
        open(SANA);
        openDelivery();
        View form = skuForm("Soap 100g", R.id.recordDamagesButton, "RecordDamagesDialog",
                new int[] {R.id.quantityInputEditText, R.id.commentInputEditText}, "2", "Torn packs");
        // The app goes to the background while the success message shows, and comes back.
        waitFor(() -> form.findViewById(R.id.successView).getVisibility() == View.VISIBLE);
        // Backgrounding while the success panel shows, idling two seconds, then resuming checks
        // that the detail dialog still closes.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.start().resume();
        closed(page(), "SkuDetailDialog");
        assertEquals(2, sku("outlet_wise_skus", 0).get("damaged_quantity").getAsInt());
        assertEquals("Torn packs", sku("outlet_wise_skus", 0).get("damaged_comment").getAsString());
        RecyclerView list = list(R.id.skusListView);
        waitFor(() -> row(list, "Soap 100g").findViewById(R.id.damagedQuantityContainer).getVisibility() == View.VISIBLE);
        assertEquals("2 units", text(row(list, "Soap 100g"), R.id.damagedQuantityTextView));
    }

    @Test
    public void resettingTheDeliveryFromTheMenuClearsItsChecksAndReloads() {
        open(SANA);
        openDelivery();
        RecyclerView list = list(R.id.skusListView);
        // Rice 5kg starts checked, which gives the reset something to clear.
        waitFor(() -> row(list, "Rice 5kg").findViewById(R.id.markedContainer).getVisibility() == View.VISIBLE);
        Toolbar toolbar = page().getView().findViewById(R.id.toolbar);
        // The toolbar's menu item can appear after the page does, so the test waits for it.
        waitFor(() -> toolbar.getMenu().findItem(R.id.revert) != null);
        Fragment host = page();
        // performIdentifierAction runs the menu item as a tap on it would.
        toolbar.getMenu().performIdentifierAction(R.id.revert, 0);
        assertTrue(text(dialog(host, "ResetDeliveryDialog").getView(), R.id.titleTextView).contains("Rehman Traders"));
        dialog(host, "ResetDeliveryDialog").getView().findViewById(R.id.confirmButton).performClick();

        closed(host, "ResetDeliveryDialog");
        // Index 0 of vehicle_wise_skus is Rice 5kg, whose check the reset clears on the server.
        assertFalse(sku("vehicle_wise_skus", 0).get("is_checked").getAsBoolean());
        waitFor(() -> row(list, "Rice 5kg").findViewById(R.id.markedContainer).getVisibility() == View.GONE);
        // With its one check cleared, the delivery shows 0 of 3.
        assertNotNull(row(list, "0 / 3 SKUs checked"));
    }

    @Test
    public void aUserWithoutTheFullInRoleIsSentAway() {
        open(AYESHA);
        // This user has no full-in role, so the screen finishes.
        waitFor(activity::isFinishing);
    }
}
