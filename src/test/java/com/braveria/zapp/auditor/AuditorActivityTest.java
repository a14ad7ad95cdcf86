/*
 * Drives AuditorActivity under Robolectric against the shared backend: a user signs in, the
 * activity is built and set up, and each test waits on the main looper until a list shows the
 * expected rows before reading their texts and icons. The tall h2000dp screen lets every row be
 * laid out at once, so getChildAt lines up with adapter positions. The tests cover the load-report
 * list, one report's deliveries page, server refusals followed by reloads, and going offline and
 * back.
 */
package com.braveria.zapp.auditor;

import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;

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
@Config(qualifiers = "h2000dp")
public class AuditorActivityTest {

    private static final String SANA = "+923005550201";
    private static final String KAMRAN = "+923005550202";

    private BackendServer server;
    private ActivityController<AuditorActivity> controller;
    private AuditorActivity activity;

    @Before
    public void setUp() {
        // Resetting before each test keeps the role and plan edits made by one test from reaching
        // the next.
        server = TestBackend.fresh();
    }

    /** The screen starts Koin in onCreate and stops it in onDestroy. */
    @After
    public void tearDown() {
        // Only a screen that was started is torn down; walking it through pause and stop to
        // destroy reaches onDestroy, where Koin is stopped.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void start(String phone) {
        // The token is stored before setup(), because the first load starts as the activity comes
        // up and its answer depends on who is signed in.
        TestBackend.signIn(server, phone);
        controller = Robolectric.buildActivity(AuditorActivity.class).setup();
        activity = controller.get();
    }

    /** The list once it holds count rows and shows them all. */
    private RecyclerView list(int listId, int count) {
        // The list is looked up again on each pass because it may not exist yet; requiring both
        // the item count and the child count waits until every row is bound, not only loaded.
        waitFor(() -> {
            RecyclerView list = activity.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && list.getChildCount() == count;
        });
        return activity.findViewById(listId);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row, int id) {
        // Gives the resource id the drawable was created from, so icons are compared as R.drawable
        // ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loadReportsShowThePlanCardTheTitleAndARowEach() {
        start(SANA);
        // plan card, title, two load reports, end of results
        RecyclerView list = list(R.id.loadReportsListView, 5);
        // Row 0 is the plan card: with one of two reports audited it shows the warning icon.
        assertEquals("1/2 load reports audited", text(list.getChildAt(0), R.id.auditedLoadReportsTextView));
        assertEquals(R.drawable.ic_warning, icon(list.getChildAt(0), R.id.auditedLoadReportsImageView));
        assertEquals("Plan of today", text(list.getChildAt(1), R.id.titleTextView));
        View first = list.getChildAt(2);
        assertEquals("LR-501 Gulshan", text(first, R.id.titleTextView));
        assertEquals("1/2 deliveries audited", text(first, R.id.auditedDeliveriesTextView));
        assertEquals(R.drawable.ic_warning, icon(first, R.id.auditedDeliveriesImageView));
        assertEquals(R.drawable.ic_tick_green, icon(first, R.id.auditedVehicleSkusImageView));
        assertEquals("KHI-4821", text(first, R.id.vehicleNumberTextView));
        assertEquals("Not loaded", text(first, R.id.vehicleLoadedFlagTextView));
        assertEquals(View.VISIBLE, first.findViewById(R.id.handCartRequired).getVisibility());
        View second = list.getChildAt(3);
        // The second report has no vehicle number, comment or sorter, so each field shows its
        // fallback text and the truck icon is the red one.
        assertEquals("Vehicle number missing", text(second, R.id.vehicleNumberTextView));
        assertEquals(R.drawable.ic_truck_red, icon(second, R.id.vehicleImageView));
        assertEquals("No comment", text(second, R.id.commentTextView));
        assertEquals("No sorter assigned", text(second, R.id.sortingByTextView));
        assertEquals(View.GONE, second.findViewById(R.id.handCartRequired).getVisibility());
    }

    @Test
    public void tappingALoadReportShowsItsCardDeliveriesAndRepunches() {
        start(SANA);
        // Row 2 is the first load report, after the plan card and the title.
        list(R.id.loadReportsListView, 5).getChildAt(2).performClick();

        // card, "Deliveries", two deliveries, "Repunches", one repunch, end of results
        RecyclerView deliveries = list(R.id.deliveriesListView, 7);
        assertEquals("LR-501 Gulshan", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Load the cold drinks last", text(deliveries.getChildAt(0), R.id.commentTextView));
        assertEquals("Edit the note on this report", text(deliveries.getChildAt(0), R.id.addCommentTextView));
        assertEquals("Deliveries", text(deliveries.getChildAt(1), R.id.titleTextView));
        View audited = deliveries.getChildAt(2);
        assertEquals("D-9001", text(audited, R.id.deliveryLabelTextView));
        assertEquals("2/2 skus audited", text(audited, R.id.auditedOutletSkusTextView));
        assertEquals(R.drawable.ic_tick_green, icon(audited, R.id.auditedOutletSkusImageView));
        View partial = deliveries.getChildAt(3);
        assertEquals("Faisal Traders", text(partial, R.id.outletNameTextView));
        assertEquals(R.drawable.ic_warning, icon(partial, R.id.auditedOutletSkusImageView));
        assertEquals(R.drawable.ic_warning_yellow, icon(partial, R.id.partialDispatchImageView));
        assertEquals("Repunches", text(deliveries.getChildAt(4), R.id.titleTextView));
        assertEquals("Rehman General Store", text(deliveries.getChildAt(5), R.id.outletNameTextView));
        // Opening the report fetches it, so the last call the server recorded is the load-report
        // GET.
        assertEquals("GET /zapp/v1/auditor/load-report", server.calls().get(server.calls().size() - 1));

        // Back on the list, the load report without deliveries shows the zero row and no repunches.
        activity.getOnBackPressedDispatcher().onBackPressed();
        list(R.id.loadReportsListView, 5).getChildAt(3).performClick();
        RecyclerView empty = list(R.id.deliveriesListView, 4);
        // Row 2 follows the card and the Deliveries title.
        assertEquals("-- Zero deliveries --", text(empty.getChildAt(2), R.id.labelTextView));
    }

    @Test
    public void failuresShowTheirMessageAndReloadShowsWhatTheServerNowHolds() {
        // Without the auditor role the server answers 403: the fixed connection message shows.
        server.user(KAMRAN).getAsJsonArray("roles").remove(0);
        start(KAMRAN);
        View failure = activity.findViewById(R.id.failureView);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals("رابطہ قائم نہ ہوسکا", text(failure, R.id.failureMessageTextView));

        server.user(KAMRAN).getAsJsonArray("roles").add("auditor");
        activity.findViewById(R.id.reloadButton).performClick();
        // With the role restored, reload reaches the server, and with no plan assigned the failure
        // view shows the server's message instead of the fixed one.
        waitFor(() -> text(failure, R.id.failureMessageTextView).equals("No plan has been made for you today"));

        server.user(KAMRAN).addProperty("auditor_plan", "plan-lhr-1");
        activity.findViewById(R.id.reloadButton).performClick();
        // The assigned plan holds no load reports, so the list has four rows with the no-load
        // label at row 2.
        RecyclerView list = list(R.id.loadReportsListView, 4);
        assertEquals("No load to show", text(list.getChildAt(2), R.id.labelTextView));
    }

    @Test
    public void offlineShowsTheNetworkPromptAndComingBackOnlineLoads() {
        start(SANA);
        list(R.id.loadReportsListView, 5);
        View prompt = activity.findViewById(R.id.networkPrompt);
        assertEquals(View.GONE, prompt.getVisibility());

        TestBackend.setOnline(activity, false);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        // Counting calls before reconnecting lets the wait prove that coming online sent a new
        // request, not only that the prompt was hidden.
        int callsBefore = server.calls().size();
        TestBackend.setOnline(activity, true);
        waitFor(() -> prompt.getVisibility() == View.GONE && server.calls().size() > callsBefore);
        // The reloaded list must again show all five rows.
        list(R.id.loadReportsListView, 5);
    }
}
