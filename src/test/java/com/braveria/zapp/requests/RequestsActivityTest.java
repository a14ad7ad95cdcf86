/*
 * Drives the requests screen under Robolectric against a test backend created before each test.
 * One signed-in user sees the metadata row, the pending and closed groups with their status icons,
 * and a reviewer comment. Another user lacks the requests role at first and gets the failure view
 * until the role is added and reload is tapped. Going offline and then online toggles the network
 * prompt and repeats the homepage request. Each test builds its own screen into controller, which
 * tearDown destroys.
 */
package com.braveria.zapp.requests;

import static com.braveria.zapp.TestBackend.AYESHA;
import static com.braveria.zapp.TestBackend.USMAN;
import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

/**
 * The tall screen lets the six checked rows be laid out together.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RequestsActivityTest {

    private BackendServer server;
    private ActivityController<RequestsActivity> controller;

    @Before
    public void setUp() {
        server = TestBackend.fresh();
    }

    /** Each test ends its screen: the Koin screens stop Koin in onDestroy. */
    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads, through Robolectric's drawable shadow, the resource id the status image was created
     * from, so icons are compared by drawable resource rather than by pixels.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.statusImageView)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsMetadataThenPendingAndClosedRequestsWithTheirStatus() {
        TestBackend.signIn(server, AYESHA);
        controller = Robolectric.buildActivity(RequestsActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.requestsListView);

        // metadata, "Pending requests", 1 pending, "Closed requests", 2 closed, end of results
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7 && list.getChildCount() >= 6);
        assertEquals("1 request is pending", text(list.getChildAt(0), R.id.pendingRequestsTextView));
        assertEquals("Pending requests", text(list.getChildAt(1), R.id.titleTextView));
        View pending = list.getChildAt(2);
        assertEquals("Stock transfer to Model Town", text(pending, R.id.titleTextView));
        // The pending request shows the grey warning icon and hides its comment area; the rejected
        // one below shows the red cross and the backend's comment.
        assertEquals(R.drawable.ic_warning_grey, icon(pending));
        assertEquals(View.GONE, pending.findViewById(R.id.commentContainer).getVisibility());
        assertEquals("Closed requests", text(list.getChildAt(3), R.id.titleTextView));
        View rejected = list.getChildAt(4);
        assertEquals(R.drawable.ic_cross_rounded_red, icon(rejected));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.commentContainer).getVisibility());
        assertEquals("No vehicle free on that day", text(rejected, R.id.commentTextView));
        // The remaining closed request shows the green tick.
        assertEquals(R.drawable.ic_tick_green, icon(list.getChildAt(5)));
    }

    @Test
    public void aRefusedRequestShowsTheFailureViewAndReloadTriesAgain() {
        // This user starts without the requests role, so the first load is refused.
        TestBackend.signIn(server, USMAN);
        controller = Robolectric.buildActivity(RequestsActivity.class).setup();
        RequestsActivity activity = controller.get();

        waitFor(() -> activity.findViewById(R.id.failureView).getVisibility() == View.VISIBLE);
        // Only checks that some failure message is shown.
        assertTrue(text(activity.findViewById(R.id.failureView), R.id.failureMessageTextView).length() > 0);

        // Adding the role to the stored roles array lets the reload succeed, after which the
        // metadata row reports no pending requests.
        server.user(USMAN).getAsJsonArray("roles").add("requests");
        activity.findViewById(R.id.reloadButton).performClick();
        waitFor(() -> activity.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        RecyclerView list = activity.findViewById(R.id.requestsListView);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("0 requests are pending", text(list.getChildAt(0), R.id.pendingRequestsTextView));
    }

    @Test
    public void offlineShowsTheNetworkPromptAndComingBackOnlineLoads() {
        TestBackend.signIn(server, AYESHA);
        controller = Robolectric.buildActivity(RequestsActivity.class).setup();
        RequestsActivity activity = controller.get();
        View prompt = activity.findViewById(R.id.networkPrompt);
        // Waiting for the first homepage request ensures the prompt is checked only after the
        // screen has tried to load while online.
        waitFor(() -> server.calls().contains("GET /zapp/v1/requests/homepage"));
        assertEquals(View.GONE, prompt.getVisibility());

        TestBackend.setOnline(activity, false);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);

        // The count taken before coming back online shows that reconnecting sends a new request.
        int callsBefore = server.calls().size();
        TestBackend.setOnline(activity, true);
        waitFor(() -> prompt.getVisibility() == View.GONE && server.calls().size() > callsBefore);
        // The answer may come while the loading fades run: the latest fade wins once they end.
        View main = activity.findViewById(R.id.mainView);
        View loading = activity.findViewById(R.id.loadingView);
        // The mainView alpha must also reach 1 and loadingView be gone, so the check does not pass
        // in the middle of a fade.
        waitFor(() -> main.getVisibility() == View.VISIBLE && main.getAlpha() == 1f && loading.getVisibility() == View.GONE);
        // The latest request is again the homepage load.
        assertEquals("GET /zapp/v1/requests/homepage", server.calls().get(server.calls().size() - 1));
    }
}
