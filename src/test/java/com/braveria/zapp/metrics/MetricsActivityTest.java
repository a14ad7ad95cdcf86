/*
 * Runs MetricsActivity under Robolectric against a new BackendServer and checks the homepage list
 * and a fact's description dialog. It also checks a refreshed figure after reconnecting, the
 * failure text when the user has no metrics, and that the screen closes when the session token is
 * refused. Most tests change the server data and sign in as AYESHA before building the activity,
 * so its first load uses that data. Loading is asynchronous, so every check polls with waitFor.
 * tearDown destroys any built activity.
 */
package com.braveria.zapp.metrics;

import static com.braveria.zapp.TestBackend.AYESHA;
import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.api.Session;
import com.braveria.zapp.dialog.MessageDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zappbackend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MetricsActivityTest {

    private BackendServer server;
    private ActivityController<MetricsActivity> controller;

    @Before
    public void setUp() {
        server = TestBackend.fresh();
    }

    /** Each test ends its screen: the Koin screens stop Koin in onDestroy. */
    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void homepageShowsTitlesAndFactsAndAFactsDescription() {
        TestBackend.signIn(server, AYESHA);
        controller = Robolectric.buildActivity(MetricsActivity.class).setup();
        MetricsActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.listView);

        // The default metrics data gives six items. Requiring more than one child means the first
        // fact row is laid out before it is read.
        waitFor(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 1);
        assertEquals("This month", ((TextView) list.getChildAt(0).findViewById(R.id.titleTextView)).getText().toString());
        View fact = list.getChildAt(1);
        assertEquals("1,240", ((TextView) fact.findViewById(R.id.factTextView)).getText().toString());
        assertEquals("Orders delivered", ((TextView) fact.findViewById(R.id.captionTextView)).getText().toString());
        // The fact row after the first is checked for centred text.
        assertEquals(View.TEXT_ALIGNMENT_CENTER, list.getChildAt(2).findViewById(R.id.factTextView).getTextAlignment());
        assertNull(activity.getSupportActionBar());

        // The info button opens a MessageDialogFragment in the page's child fragment manager, and
        // the first child fragment is taken as that dialog.
        fact.findViewById(R.id.factInfo).performClick();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        waitFor(() -> !page.getChildFragmentManager().getFragments().isEmpty());
        MessageDialogFragment dialog = (MessageDialogFragment) page.getChildFragmentManager().getFragments().get(0);
        assertEquals("Orders delivered to outlets since the 1st of the month.",
                ((TextView) dialog.getView().findViewById(R.id.htmlMessageTextView)).getText().toString());
    }

    @Test
    public void reconnectingShowsAFactsNewFigure() {
        TestBackend.signIn(server, AYESHA);
        controller = Robolectric.buildActivity(MetricsActivity.class).setup();
        MetricsActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 1);

        // The server copy of the first fact is changed to bold markup. The row's text must then
        // compare as plain 1,300, so the tags are rendered rather than shown.
        server.user(AYESHA).getAsJsonObject("metrics").getAsJsonArray("list_items").get(1).getAsJsonObject()
                .getAsJsonObject("fact").addProperty("fact_html", "<b>1,300</b>");
        // Going offline and then online again reloads the list in the same activity, without
        // rebuilding it.
        TestBackend.setOnline(activity, false);
        waitFor(() -> activity.findViewById(R.id.networkPrompt).getVisibility() == View.VISIBLE);
        TestBackend.setOnline(activity, true);

        waitFor(() -> ((TextView) list.getChildAt(1).findViewById(R.id.factTextView)).getText().toString().equals("1,300"));
    }

    @Test
    public void anEmptyHomepageShowsTheFailureText() {
        // With the metrics member removed before sign-in, the screen shows the connection_failed
        // string instead of a list.
        server.user(AYESHA).remove("metrics");
        TestBackend.signIn(server, AYESHA);
        controller = Robolectric.buildActivity(MetricsActivity.class).setup();
        TextView failure = controller.get().findViewById(R.id.failureTextView);

        waitFor(() -> failure.getVisibility() == View.VISIBLE && failure.getText().length() > 0);
        assertEquals(controller.get().getString(R.string.connection_failed), failure.getText().toString());
    }

    @Test
    public void aRefusedSessionClosesTheScreen() {
        // A token the server does not accept is set directly instead of signing in. The GET still
        // goes out, and the refusal makes the activity finish.
        Session.setToken("not-a-session");
        controller = Robolectric.buildActivity(MetricsActivity.class).setup();

        waitFor(() -> controller.get().isFinishing());
        assertTrue(server.calls().contains("GET /zapp/v1/metrics"));
    }
}
