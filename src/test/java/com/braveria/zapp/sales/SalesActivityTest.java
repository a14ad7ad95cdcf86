/*
 * Drives the sales screen under Robolectric against a test backend created before each test. Each
 * test signs in one of several seeded users and then reports the network as up. Tests read the
 * orders list on the first tab, switch to the facts page through the bottom navigation, and open
 * the month and BDO pickers and a description dialog. They also check how a failure status, a
 * refused load and a server error are shown. listWithRows holds each check back until an exact row
 * count appears, which also tells a reloaded list apart from the earlier one.
 */
package com.braveria.zapp.sales;

import static com.braveria.zapp.TestBackend.USMAN;
import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.sales.facts.FactsFragment;
import com.google.gson.JsonElement;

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
public class SalesActivityTest {

    /**
     * Three seeded users: one with orders and facts and no BDO choice, one who picks among BDOs,
     * and one whose load returns a failure status.
     */
    private static final String SANA = "+923005550101";
    private static final String OMAR = "+923005550102";
    private static final String KAMRAN = "+923005550103";

    private BackendServer server;
    /**
     * Reassigned by each open(); the failure-status test destroys its first screen itself before
     * opening a second.
     */
    private ActivityController<SalesActivity> controller;
    private SalesActivity activity;

    @Before
    public void setUp() {
        server = TestBackend.fresh();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the screen as the role menu does (no extras) and brings the network up, as the system tells it. */
    private void open(String phone) {
        TestBackend.signIn(server, phone);
        controller = Robolectric.buildActivity(SalesActivity.class).setup();
        activity = controller.get();
        // Runs after setup, so the first load follows the network being reported as up.
        TestBackend.setOnline(activity, true);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the adapter holds exactly this many items and all of them are laid out. A list
     * still showing earlier content of a different size is therefore not accepted.
     */
    private static RecyclerView listWithRows(View root, int listId, int rows) {
        RecyclerView list = root.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /**
     * Treats the first child of the navigation view as the group of tab item views, indexed by
     * position: 0 is the orders tab and 1 is the facts tab.
     */
    private View tab(int position) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(0);
        return tabs.getChildAt(position);
    }

    /**
     * Returns the first added MessageDialogFragment in this manager, or null. Callers pass either
     * the activity's manager or a page's child manager, depending on which one showed the dialog.
     */
    private static MessageDialogFragment messageDialog(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof MessageDialogFragment && fragment.isAdded()) return (MessageDialogFragment) fragment;
        }
        return null;
    }

    @Test
    public void ordersLoadWhenTheNetworkComesUp() {
        open(SANA);

        // Three rows: two orders and the end-of-results row.
        RecyclerView list = listWithRows(activity.getWindow().getDecorView(), R.id.salesListView, 3);
        assertEquals("Madina General Store", text(list.getChildAt(0), R.id.outletNameTextView));
        assertEquals("Rs 18,450", text(list.getChildAt(0), R.id.priceTextView));
        assertEquals("Route 7", text(list.getChildAt(0), R.id.routeTextView));
        assertEquals("Today, 10:20 AM", text(list.getChildAt(0), R.id.dateTimeTextView));
        assertEquals("Al Noor Mart", text(list.getChildAt(1), R.id.outletNameTextView));
        // The last row is a plain TextView holding the end-of-results string.
        assertEquals(activity.getString(R.string.end_of_results), ((TextView) list.getChildAt(2)).getText().toString());
        // This user gets no BDO picker.
        assertEquals(View.GONE, activity.findViewById(R.id.bdoSelectionContainer).getVisibility());
    }

    @Test
    public void factsShowTheDefaultMonthUnderTheirHeadersAnotherMonthAndADescription() {
        open(SANA);
        listWithRows(activity.getWindow().getDecorView(), R.id.salesListView, 3);
        tab(1).performClick();
        // The facts page is found by tag in the activity's manager; the sales page stays added but
        // hidden, as checked below.
        FactsFragment facts = (FactsFragment) activity.getSupportFragmentManager().findFragmentByTag("FactsPage");
        View page = facts.getView();

        // Six rows for March, with headers at positions 0 and 3 and fact rows under each.
        RecyclerView list = listWithRows(page, R.id.factsListView, 6);
        assertEquals("March 2024", text(page, R.id.selectedDateTextView));
        assertEquals("Orders", text(list.getChildAt(0), R.id.titleTextView));
        assertEquals("Orders booked", text(list.getChildAt(1), R.id.titleTextView));
        assertEquals("148", text(list.getChildAt(1), R.id.valueTextView));
        assertEquals("Outlets ordering", text(list.getChildAt(2), R.id.titleTextView));
        assertEquals("Revenue", text(list.getChildAt(3), R.id.titleTextView));
        assertEquals("Rs 1,245,300", text(list.getChildAt(4), R.id.valueTextView));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SalesPage").isHidden());
        assertTrue(tab(1).isSelected() && !tab(0).isSelected());

        // The info icon of the revenue row opens its description in a dialog owned by the facts
        // fragment's child manager.
        list.getChildAt(4).findViewById(R.id.factInfo).performClick();
        waitFor(() -> messageDialog(facts.getChildFragmentManager()) != null && messageDialog(facts.getChildFragmentManager()).getView() != null);
        assertEquals("Value of the orders delivered this month.",
                text(messageDialog(facts.getChildFragmentManager()).getView(), R.id.messageTextView));
        messageDialog(facts.getChildFragmentManager()).getView().findViewById(R.id.btn_positive).performClick();
        // The description dialog must be gone before the date picker is opened.
        waitFor(() -> messageDialog(facts.getChildFragmentManager()) == null);

        page.findViewById(R.id.selectedDateTextView).performClick();
        waitFor(() -> facts.getChildFragmentManager().findFragmentByTag("DateSelectionDialog") != null
                && facts.getChildFragmentManager().findFragmentByTag("DateSelectionDialog").getView() != null);
        View dates = facts.getChildFragmentManager().findFragmentByTag("DateSelectionDialog").getView();
        // Three months are offered, and row 1 is February.
        RecyclerView months = listWithRows(dates, R.id.datesListView, 3);
        assertEquals("February 2024", text(months.getChildAt(1), R.id.nameTextView));
        months.getChildAt(1).performClick();

        waitFor(() -> facts.getChildFragmentManager().findFragmentByTag("DateSelectionDialog") == null);
        // The same list drops to three rows once February loads, and row 1 then holds February's
        // orders-booked value.
        listWithRows(page, R.id.factsListView, 3);
        assertEquals("February 2024", text(page, R.id.selectedDateTextView));
        assertEquals("131", text(list.getChildAt(1), R.id.valueTextView));
    }

    @Test
    public void aBdoPickedFromTheListReloadsOrdersAndFactsForThatBdo() {
        open(OMAR);
        // This user starts with two order rows and a BDO label showing the default choice.
        RecyclerView orders = listWithRows(activity.getWindow().getDecorView(), R.id.salesListView, 2);
        TextView label = activity.findViewById(R.id.bdoSelectionTextView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bdoSelectionContainer).getVisibility());
        assertEquals("Sana Malik", label.getText().toString());

        label.performClick();
        FragmentManager manager = activity.getSupportFragmentManager();
        waitFor(() -> manager.findFragmentByTag("BdoSelectionDialog") != null && manager.findFragmentByTag("BdoSelectionDialog").getView() != null);
        // The BDO picker lists three names, and row 1 is chosen.
        RecyclerView bdos = listWithRows(manager.findFragmentByTag("BdoSelectionDialog").getView(), R.id.bdosListView, 3);
        assertEquals("Adeel Raza", text(bdos.getChildAt(1), R.id.nameTextView));
        bdos.getChildAt(1).performClick();

        waitFor(() -> manager.findFragmentByTag("BdoSelectionDialog") == null && "Adeel Raza".equals(label.getText().toString()));
        listWithRows(activity.getWindow().getDecorView(), R.id.salesListView, 3);
        // orders is the same RecyclerView, now showing the chosen BDO's rows.
        assertEquals("Bismillah Traders", text(orders.getChildAt(0), R.id.outletNameTextView));
        tab(1).performClick();
        // The facts tab also loads for the chosen BDO.
        RecyclerView facts = listWithRows(manager.findFragmentByTag("FactsPage").getView(), R.id.factsListView, 3);
        assertEquals("97", text(facts.getChildAt(1), R.id.valueTextView));
    }

    @Test
    public void aFailureStatusShowsTheServersMessageAndA403ClosesTheScreen() {
        open(KAMRAN);
        View failure = activity.findViewById(R.id.failureView);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals("No route is assigned to you today", text(failure, R.id.placeholderTextView));
        // The main view becomes invisible rather than gone while the failure view shows.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.mainView).getVisibility());
        // Ended here because the next open() replaces controller, and tearDown would then end only
        // the second screen.
        controller.pause().stop().destroy();

        open(USMAN);
        // The second user's refused load finishes the activity without leaving a message dialog.
        waitFor(() -> activity.isFinishing());
        assertNull(messageDialog(activity.getSupportFragmentManager()));
    }

    @Test
    public void aServerErrorOffersARetryThatLoadsAgain() {
        // remove returns the kpis so they can be put back later. Without them the load fails and
        // the retry dialog appears.
        JsonElement kpis = server.user(SANA).getAsJsonObject("sales").remove("kpis");
        open(SANA);
        waitFor(() -> messageDialog(activity.getSupportFragmentManager()) != null
                && messageDialog(activity.getSupportFragmentManager()).getView() != null);
        View dialog = messageDialog(activity.getSupportFragmentManager()).getView();
        assertEquals(activity.getString(R.string.check_internet_and_try_again), text(dialog, R.id.messageTextView));
        // Unlike the refused load above, this error keeps the screen open.
        assertFalse(activity.isFinishing());

        // The kpis are restored before retry is tapped, so the second load fills the orders list.
        server.user(SANA).getAsJsonObject("sales").add("kpis", kpis);
        dialog.findViewById(R.id.btn_positive).performClick();
        listWithRows(activity.getWindow().getDecorView(), R.id.salesListView, 3);
    }
}
