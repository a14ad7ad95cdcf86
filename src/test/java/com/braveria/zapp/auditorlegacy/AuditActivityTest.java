/*
 * Drives the legacy AuditActivity under Robolectric against the shared backend: a user signs in,
 * the activity starts with an empty intent, and helpers wait on the main looper for lists, open a
 * report by tapping its row, find showing dialog fragments and type into the note dialog. The
 * tests walk from the reports list into a report's page and its SKU pages, swipe SKUs to audit
 * them, add notes, mark a vehicle loaded, dial a sorter and send a partial dispatch, checking both
 * the rows and the calls the server recorded. Dialogs that close after a delay need the looper
 * clock moved on with idleFor.
 */
package com.braveria.zapp.auditorlegacy;

import static com.braveria.zapp.ListRows.swipeLeft;
import static com.braveria.zapp.ListRows.text;
import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.auditorlegacy.dialog.AddInfoDialog;
import com.braveria.zapp.auditorlegacy.skudetail.SkuDetailDialog;
import com.braveria.zapp.auditorlegacy.vehicleloaded.VehicleLoadedFlagDialog;
import com.braveria.zapp.dialog.MessageDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import zappbackend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AuditActivityTest {

    private static final String BILAL = "+923005550203";
    private static final String KAMRAN = "+923005550202";

    private BackendServer server;
    private ActivityController<AuditActivity> controller;
    private AuditActivity activity;

    @Before
    public void setUp() {
        server = TestBackend.fresh();
    }

    @After
    public void tearDown() {
        // Tests that restart the screen destroy their first controller themselves, so this ends
        // only the last one started.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Started as the role menu starts it: AuditActivity.launch, no extras. */
    private void start(String phone) {
        TestBackend.signIn(server, phone);
        controller = Robolectric.buildActivity(AuditActivity.class, new Intent()).setup();
        activity = controller.get();
    }

    /** The list once it shows count rows (items and the end-of-results footer). */
    private RecyclerView list(int listId, int count) {
        // The adapter count shows the data arrived and the child count shows every row is laid
        // out, which the tall h2000dp screen allows.
        waitFor(() -> {
            RecyclerView list = activity.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && list.getChildCount() == count;
        });
        return activity.findViewById(listId);
    }

    /** Opens the plan's load report at the row, as a tap does; the page shows count rows. */
    private RecyclerView openLoadReport(int row, int count) {
        // The helper waits for a five-row reports list before tapping, so it fits only plans with
        // two load reports.
        list(R.id.reportsListView, 5).getChildAt(row).performClick();
        return list(R.id.deliveriesListView, count);
    }

    /** The dialog fragment of the type now showing. */
    private <T extends Fragment> T dialog(Class<T> type) {
        // Dialog fragments are committed asynchronously, so the manager is polled until one of the
        // type appears; the first match is returned.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast)
                .findFirst().get();
    }

    /** Runs the main looper's clock on by the given time, as the dialogs' delayed closes need. */
    private static void idleFor(int millis) {
        // Unlike waitFor, this only moves the looper clock and checks no condition, so delayed
        // posts such as a dialog's timed close get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Types into the open AddInfoDialog and saves; returns what the field took. */
    private String typeAndSave(String typed) {
        View form = dialog(AddInfoDialog.class).getView();
        EditText input = form.findViewById(R.id.textInputEditText);
        input.setText(typed);
        // The field is read back after setText because its filter can refuse the text; an empty
        // result skips Save, leaving the dialog open for another try.
        String taken = input.getText().toString();
        if (!taken.isEmpty()) form.findViewById(R.id.saveButton).performClick();
        return taken;
    }

    @Test
    public void loadReportsThenALoadReportsDeliveriesRepunchesAndVehicleStock() {
        start(BILAL);
        // metadata, date header, two load reports, end of results
        RecyclerView reports = list(R.id.reportsListView, 5);
        assertEquals("1/2 load reports audited", text(reports.getChildAt(0), R.id.auditedLoadReportsTextView));
        assertEquals("Plan of today", text(reports.getChildAt(1), R.id.titleTextView));
        assertEquals("LR-601 Clifton", text(reports.getChildAt(2), R.id.titleTextView));
        assertEquals("0/1 deliveries audited", text(reports.getChildAt(2), R.id.auditedDeliveriesTextView));

        // metadata, Deliveries, one delivery, Repunches, one repunch, Vehicle-wise stock, two SKUs, end
        RecyclerView page = openLoadReport(2, 9);
        assertEquals("LR-601 Clifton", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        View meta = page.getChildAt(0);
        assertEquals("KHI-7310", text(meta, R.id.vehicleNumberTextView));
        assertEquals("Not loaded", text(meta, R.id.vehicleLoadedFlagTextView));
        assertEquals("1 repunched deliveries", text(meta, R.id.repunchesTextView));
        assertEquals("Deliveries", text(page.getChildAt(1), R.id.titleTextView));
        assertEquals("Bismillah Store", text(page.getChildAt(2), R.id.outletNameTextView));
        assertEquals("Repunches", text(page.getChildAt(3), R.id.titleTextView));
        assertEquals("Karachi Mart", text(page.getChildAt(4), R.id.outletNameTextView));
        // Row 5 is the Vehicle-wise stock header, read by its subtitle; rows 6 and 7 are its two
        // SKUs.
        assertEquals("(minus repunch stock)", text(page.getChildAt(5), R.id.subTitleTextView));
        assertEquals("Mineral water 1.5L", text(page.getChildAt(6), R.id.englishNameTextView));
        assertEquals("24 pcs", text(page.getChildAt(6), R.id.quantityTextView));

        // Close goes back a page, to the load reports.
        activity.findViewById(R.id.closeButton).performClick();
        list(R.id.reportsListView, 5);
    }

    @Test
    @Config(qualifiers = "h700dp")
    public void aPageLongerThanTheScreenOpensAtItsTop() {
        start(BILAL);
        RecyclerView reports = activity.findViewById(R.id.reportsListView);
        waitFor(() -> reports.getAdapter().getItemCount() == 5 && reports.getChildCount() > 2);
        // Half a second of looper time lets any scroll the screen posts run before the top is
        // checked.
        idleFor(500);
        assertFalse(reports.canScrollVertically(-1));
        reports.getChildAt(2).performClick();
        waitFor(() -> activity.findViewById(R.id.deliveriesListView) != null);
        RecyclerView page = activity.findViewById(R.id.deliveriesListView);
        waitFor(() -> page.getAdapter().getItemCount() == 9 && page.getChildCount() > 0);
        idleFor(500);
        // Scrollable downward but not upward means the page opened at its top.
        assertTrue(page.canScrollVertically(1));
        assertFalse(page.canScrollVertically(-1));
    }

    @Test
    public void refusalsShowTheServersMessageAPlanMadeLaterShowsOnReconnectAnd403Closes() {
        start(KAMRAN);
        TextView failure = activity.findViewById(R.id.failureTextView);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        // For a user without a plan the failure text is the server's message.
        assertEquals("No plan has been made for you today", failure.getText().toString());

        // Giving this user the other user's plan leaves something to load once the screen asks
        // again.
        server.user(KAMRAN).add("auditor_plan", server.user(BILAL).get("auditor_plan"));
        TestBackend.setOnline(activity, false);
        waitFor(() -> activity.findViewById(R.id.networkPrompt).getVisibility() == View.VISIBLE);
        // Cycling connectivity makes the screen load again, and the five-row list shows the copied
        // plan arrived.
        TestBackend.setOnline(activity, true);
        list(R.id.reportsListView, 5);
        // This screen is destroyed before a second one is started for the 403 case.
        controller.pause().stop().destroy();

        server.user(KAMRAN).getAsJsonArray("roles").remove(0);
        start(KAMRAN);
        // A 403 ends this activity, whereas AuditorActivity shows a message for it.
        waitFor(() -> activity.isFinishing());
    }

    @Test
    public void swipingAVehicleWiseSkuAuditsItOneThatCannotShowsWhy() {
        start(BILAL);
        RecyclerView page = openLoadReport(2, 9);
        // Row 6 is the first vehicle-wise SKU; the swipe drags it 200 dp to the left.
        swipeLeft(page, page.getChildAt(6));
        // After the reload the server's count and the row's tick show the audit.
        waitFor(() -> text(list(R.id.deliveriesListView, 9).getChildAt(0), R.id.auditedVehicleSkusTextView).equals("1/2 vehicle-wise skus audited"));
        // The visible markedContainer is the row's audited mark.
        assertEquals(View.VISIBLE, page.getChildAt(6).findViewById(R.id.markedContainer).getVisibility());

        swipeLeft(page, page.getChildAt(7));
        DialogFragment why = dialog(MessageDialogFragment.class);
        // Running the pending main-thread work fills the dialog's view before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This SKU cannot be audited", text(why.getView(), R.id.messageTextView));
        // The audit PUT count stays at one, so the refused swipe sent no request of its own.
        assertEquals(1, server.calls().stream().filter(c -> c.equals("PUT /zapp/v1/auditor/plan-routes/skus/audits")).count());
    }

    @Test
    public void aLoadReportNoteIsShownAndTheVehicleIsMarkedLoadedOnlyWhenAllowed() {
        start(BILAL);
        RecyclerView page = openLoadReport(2, 9);
        // Tapping the metadata row's comment area opens the note dialog, titled with the report's
        // name.
        page.getChildAt(0).findViewById(R.id.commentContainer).performClick();
        assertEquals("Comment on LR-601 Clifton", text(dialog(AddInfoDialog.class).getView(), R.id.titleTextView));
        typeAndSave("Check the seals");
        waitFor(() -> text(list(R.id.deliveriesListView, 9).getChildAt(0), R.id.commentTextView).equals("Check the seals"));
        // Three seconds of looper time let the note dialog's delayed close finish before the next
        // tap.
        idleFor(3000);

        // Not everything is audited: the titled error, and the flag stays.
        page.getChildAt(0).findViewById(R.id.vehicleLoadedFlagContainer).performClick();
        MessageDialogFragment refused = dialog(MessageDialogFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cannot mark the vehicle loaded", text(refused.getView(), R.id.tv_title));
        // Exactly one plan-routes PATCH is recorded across the note save and the refused tap.
        assertEquals(1, server.calls().stream().filter(c -> c.equals("PATCH /zapp/v1/auditor/plan-routes")).count());
        // A new screen is started so the second report opens from the list again.
        controller.pause().stop().destroy();

        // LR-602 is fully audited and numbered: confirming marks it loaded.
        start(BILAL);
        // Row 3 opens the second report, whose page has eight rows.
        RecyclerView audited = openLoadReport(3, 8);
        idleFor(300);
        audited.getChildAt(0).findViewById(R.id.vehicleLoadedFlagContainer).performClick();
        dialog(VehicleLoadedFlagDialog.class).getView().findViewById(R.id.confirmButton).performClick();
        // After confirming, the reloaded metadata row reads Loading complete and the link to
        // change the flag is hidden.
        waitFor(() -> text(list(R.id.deliveriesListView, 8).getChildAt(0), R.id.vehicleLoadedFlagTextView).equals("Loading complete"));
        assertEquals(View.GONE, audited.getChildAt(0).findViewById(R.id.changeVehicleLoadedFlagTextView).getVisibility());
    }

    @Test
    public void aRepunchsSkusAreMarkedRepunched() {
        start(BILAL);
        openLoadReport(2, 9).getChildAt(4).performClick();
        // metadata, outlet-wise header, one SKU, end of results
        RecyclerView skus = list(R.id.skusListView, 4);
        assertEquals("D-9102", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Outlet-wise stock - REPUNCHED", text(skus.getChildAt(1), R.id.titleTextView));
        assertEquals("Sugar 1kg", text(skus.getChildAt(2), R.id.englishNameTextView));
    }

    @Test
    public void aDeliverysSkuIsAuditedNotedPartlyDispatchedAndItsSorterCalled() {
        start(BILAL);
        // Row 2 opens the one delivery; its SKU page has the metadata, the header, one SKU and the
        // end row.
        openLoadReport(2, 9).getChildAt(2).performClick();
        RecyclerView skus = list(R.id.skusListView, 4);
        assertEquals("Outlet-wise stock", text(skus.getChildAt(1), R.id.titleTextView));
        // The subtitle names the load report the delivery belongs to.
        assertEquals("LR-601 Clifton", ((TextView) activity.findViewById(R.id.subTitleTextView)).getText().toString());

        swipeLeft(skus, skus.getChildAt(2));
        // The audit is confirmed by the reloaded metadata count.
        waitFor(() -> text(list(R.id.skusListView, 4).getChildAt(0), R.id.auditedOutletSkusTextView).equals("1/1 skus audited"));
        assertEquals(View.VISIBLE, skus.getChildAt(2).findViewById(R.id.markedContainer).getVisibility());

        idleFor(300);
        skus.getChildAt(0).findViewById(R.id.commentContainer).performClick();
        assertEquals("Delivery note", text(dialog(AddInfoDialog.class).getView(), R.id.titleTextView));
        typeAndSave("Back door only");
        waitFor(() -> text(list(R.id.skusListView, 4).getChildAt(0), R.id.commentTextView).equals("Back door only"));
        idleFor(3000);

        skus.getChildAt(2).performClick();
        View detail = dialog(SkuDetailDialog.class).getView();
        // The sorter button shows the sorter's name, and tapping it starts a dial intent whose
        // tel: URI carries the sorter's number.
        assertEquals("Sorter: Nadeem", text(detail, R.id.sorterButton));
        detail.findViewById(R.id.sorterButton).performClick();
        Intent dial = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+923005550201", dial.getData().getSchemeSpecificPart());

        // The quantity field takes only 0..6; 4 is sent, both dialogs close and the row shows 4 of 6.
        detail.findViewById(R.id.partialDispatchButton).performClick();
        // 9 is out of range, so the field stays empty and Save is not tapped; the same dialog then
        // takes 4.
        assertEquals("", typeAndSave("9"));
        assertEquals("4", typeAndSave("4"));
        // The row's quantity becomes 4 while dispatchQuantityTextView keeps the full 6.
        waitFor(() -> text(list(R.id.skusListView, 4).getChildAt(2), R.id.quantityTextView).equals(" 4 pcs"));
        assertEquals("6", text(skus.getChildAt(2), R.id.dispatchQuantityTextView));
        assertEquals("1 sku partly dispatched", text(skus.getChildAt(0), R.id.partialDispatchTextView));
        idleFor(3000);
        // After the delayed closes, no DialogFragment is left, so both the quantity dialog and the
        // detail dialog have closed.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
    }
}
