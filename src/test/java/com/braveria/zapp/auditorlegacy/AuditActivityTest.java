package com.braveria.zapp.auditorlegacy;

import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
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

import java.time.Duration;

import zappbackend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AuditActivityTest {

    private static final String BILAL = "+923005550103";
    private static final String KAMRAN = "+923005550102";

    private BackendServer server;
    private ActivityController<AuditActivity> controller;
    private AuditActivity activity;

    @Before
    public void setUp() {
        server = TestBackend.fresh();
    }

    @After
    public void tearDown() {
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

    /** Opens the plan's load report at the row, as a tap does; the page shows count rows. */
    private RecyclerView openLoadReport(int row, int count) {
        list(R.id.reportsListView, 5).getChildAt(row).performClick();
        return list(R.id.deliveriesListView, count);
    }

    /** A finger drags the row 200 px to the left and lifts, the list drawing each frame. */
    private static void swipeLeft(RecyclerView list, View row) {
        float x = row.getRight() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x - step * 20, y, 0));
            list.draw(canvas);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 200, y, 0));
    }

    /** The dialog fragment of the type now showing. */
    private <T extends Fragment> T dialog(Class<T> type) {
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast)
                .findFirst().get();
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
        assertEquals("(minus repunch stock)", text(page.getChildAt(5), R.id.subTitleTextView));
        assertEquals("Mineral water 1.5L", text(page.getChildAt(6), R.id.englishNameTextView));
        assertEquals("24 pcs", text(page.getChildAt(6), R.id.quantityTextView));
    }

    @Test
    public void refusalsShowTheServersMessageAnd403Closes() {
        start(KAMRAN);
        TextView failure = activity.findViewById(R.id.failureTextView);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals("No plan has been made for you today", failure.getText().toString());
        controller.pause().stop().destroy();

        server.user(KAMRAN).getAsJsonArray("roles").remove(0);
        start(KAMRAN);
        waitFor(() -> activity.isFinishing());
    }

    @Test
    public void swipingAVehicleWiseSkuAuditsItOneThatCannotShowsWhy() {
        start(BILAL);
        RecyclerView page = openLoadReport(2, 9);
        swipeLeft(page, page.getChildAt(6));
        // After the reload the server's count and the row's tick show the audit.
        waitFor(() -> text(list(R.id.deliveriesListView, 9).getChildAt(0), R.id.auditedVehicleSkusTextView).equals("1/2 vehicle-wise skus audited"));
        assertEquals(View.VISIBLE, page.getChildAt(6).findViewById(R.id.markedContainer).getVisibility());

        swipeLeft(page, page.getChildAt(7));
        DialogFragment why = dialog(com.braveria.zapp.dialog.MessageDialogFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This SKU cannot be audited", text(why.getView(), R.id.messageTextView));
        assertEquals(1, server.calls().stream().filter(c -> c.equals("PUT /zapp/v1/auditor/plan-routes/skus/audits")).count());
    }
}
