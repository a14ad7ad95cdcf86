/*
 * Drives the receiving screen under Robolectric against a test backend created and signed in
 * before each test. It covers the homepage groups, starting a purchase order, marking its ordered
 * SKUs and completing it, the read-only form of a completed order, a refused start and a server
 * error with reload. Helpers find rows and dialogs in the live view tree, and waitFor conditions
 * hold each assertion back until lists are laid out or dialogs appear or go. Tests read and edit
 * the stored user JSON directly, to check what requests wrote or to set up refusals.
 */
package com.braveria.zapp.receiving;

import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.receiving.confirmation.ConfirmationDialog;
import com.braveria.zapp.receiving.skudetails.SkuDetailDialog;
import com.google.gson.JsonArray;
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

import zappbackend.BackendServer;

/**
 * The tall screen lets every row of these lists be laid out at once. list() needs this when it
 * waits for the child count to match the item count, and row() and titles() need it because they
 * scan only laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ReceivingActivityTest {

    /**
     * Phone number used both to sign the test user in and to reach that user's stored JSON through
     * server.user.
     */
    private static final String ZAINAB = "+923007778899";

    private BackendServer server;
    /**
     * Kept in a field so that tearDown and a second open() can take the earlier activity through
     * pause, stop and destroy.
     */
    private ActivityController<ReceivingActivity> controller;
    private ReceivingActivity activity;

    @Before
    public void setUp() {
        // Runs before every test, so a test that edits the stored JSON in place starts from what
        // fresh() returns rather than from the previous test's edits.
        server = TestBackend.fresh();
        TestBackend.signIn(server, ZAINAB);
    }

    /** The screen starts Koin in onCreate and stops it in onDestroy. */
    @After
    public void tearDown() {
        // Null when the test never built the screen, in which case nothing is torn down.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the screen as the role menu does (no extras) and waits for the day's POs. */
    private RecyclerView open() {
        // Ends any screen opened earlier in the same test, as when the start-to-complete test
        // reopens the homepage to check the new counts.
        if (controller != null) controller.pause().stop().destroy();
        // setup() takes the activity through create, start and resume, so loading has begun before
        // the list lookup.
        controller = Robolectric.buildActivity(ReceivingActivity.class).setup();
        activity = controller.get();
        return list(R.id.receivingsListView);
    }

    /**
     * Looks the list up on the current activity, so it works only after open() has set activity.
     * It waits until the adapter has more than one item and each item has a laid-out child, so a
     * list showing a single row never counts as loaded.
     */
    private RecyclerView list(int id) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    /**
     * Fails the calling test if the id is missing or the view is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row of the list holding a text view of this id and text, or null. */
    private static View row(RecyclerView list, int id, String value) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(value)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Joins the title, PO code and SKU name texts of each laid-out row in order, each followed by
     * '|'. One string therefore checks both which groups and items show and their order: a header
     * row followed by a PO row gives "header|PO-101|".
     */
    private static String titles(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.titleTextView);
            View code = list.getChildAt(i).findViewById(R.id.poCodeTextView);
            View name = list.getChildAt(i).findViewById(R.id.nameTextView);
            if (title instanceof TextView) out.append(((TextView) title).getText()).append('|');
            if (code != null) out.append(((TextView) code).getText()).append('|');
            if (name != null) out.append(((TextView) name).getText()).append('|');
        }
        return out.toString();
    }

    /**
     * Searches the child fragments of the NavHostFragment in contentFrame. A match counts only
     * once it has a view, so a dialog that is not yet created or is already torn down reads as
     * null.
     */
    private <T extends Fragment> T dialog(Class<T> type) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    /** Taps the PO on the homepage and waits for its content. */
    private RecyclerView openPo(RecyclerView home, String code) {
        // Fails with a NullPointerException if no row shows this code.
        row(home, R.id.poCodeTextView, code).performClick();
        waitFor(() -> activity.findViewById(R.id.poContentListView) != null);
        return list(R.id.poContentListView);
    }

    /** Confirms start or complete in the confirmation dialog and waits for the reloaded content. */
    private RecyclerView confirm(int buttonId) {
        RecyclerView content = activity.findViewById(R.id.poContentListView);
        content.findViewById(buttonId).performClick();
        // The confirm button can only be found once the dialog has its view.
        waitFor(() -> dialog(ConfirmationDialog.class) != null);
        dialog(ConfirmationDialog.class).getView().findViewById(R.id.confirmButton).performClick();
        waitFor(() -> dialog(ConfirmationDialog.class) == null);
        // The content reloads: the tapped button is gone once the new list shows.
        waitFor(() -> content.findViewById(buttonId) == null && activity.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        return list(R.id.poContentListView);
    }

    /**
     * Finds the entry in the user's receiving.purchase_orders JSON whose id matches, or returns
     * null. Ids here are lower case, for example "po-101" for the row shown as "PO-101". The
     * refused-start test changes the returned object to alter the backend's state.
     */
    private static JsonObject po(BackendServer server, String id) {
        for (JsonElement each : server.user(ZAINAB).getAsJsonObject("receiving").getAsJsonArray("purchase_orders")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) return each.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void homepageShowsTheSummaryAndTheScheduledLateAndCompletedGroups() {
        RecyclerView home = open();

        // The first row is the summary, which counts one PO in each group.
        assertEquals("1 scheduled", text(home.getChildAt(0), R.id.scheduledReceivingsTextView));
        assertEquals("1 late", text(home.getChildAt(0), R.id.lateReceivingsTextView));
        assertEquals("1 completed", text(home.getChildAt(0), R.id.completeReceivingsTextView));
        // Groups appear in the order scheduled, late, completed, and each header is followed by
        // its POs.
        assertEquals("🕒 Scheduled Receivings|PO-101|🔴 🕒 Late Receivings|PO-102|✅ Completed Receivings|PO-103|",
                titles(home));
        View completed = row(home, R.id.poCodeTextView, "PO-103");
        assertEquals("Olper's", text(completed, R.id.vendorTextView));
        assertEquals("Received", text(completed, R.id.statusLabelTextView));
        // Only the completed PO shows its completion time.
        assertEquals(View.VISIBLE, completed.findViewById(R.id.completedAtContainer).getVisibility());
        assertEquals(View.GONE, row(home, R.id.poCodeTextView, "PO-101").findViewById(R.id.completedAtContainer).getVisibility());
    }

    @Test
    public void startReceivingThenMarkTheOrderedSkusThenCompleteThePo() {
        RecyclerView content = openPo(open(), "PO-101");
        // Not started: the PO card and the start button only.
        assertEquals("Shan Foods", text(content.getChildAt(0), R.id.vendorTextView));
        assertEquals("0/2 ordered SKUs received", text(content.getChildAt(0), R.id.receivedSkusTextView));
        assertTrue(content.findViewById(R.id.startReceivingButton) != null);
        // Before receiving starts there are no section headers and no SKU rows, so titles() gives
        // an empty string.
        assertEquals("", titles(content));

        content = confirm(R.id.startReceivingButton);
        // Confirming the start sets the stored PO status to 1.
        assertEquals(1, po(server, "po-101").get("status").getAsInt());
        // After the start, the two ordered SKUs sit under the first header and the unordered one
        // under the second.
        assertEquals("🟢 Ordered Skus|Shan Biryani Masala 50g|Shan Karahi Masala 50g|🟡 Un-Ordered Skus|Shan Tikka Masala 50g|",
                titles(content));
        // There is no complete button yet; it is tapped later, only after both ordered SKUs are
        // marked.
        assertNull(content.findViewById(R.id.completePoButton));

        for (String name : new String[]{"Shan Biryani Masala 50g", "Shan Karahi Masala 50g"}) {
            row(content, R.id.nameTextView, name).performClick();
            waitFor(() -> dialog(SkuDetailDialog.class) != null);
            View form = dialog(SkuDetailDialog.class).getView();
            View received = form.findViewById(R.id.receivedButton);
            ((CheckBox) form.findViewById(R.id.mrpCheckBox)).setChecked(true);
            ((TextView) form.findViewById(R.id.procurementUnitsInputEditText)).setText("10");
            // With only procurement units entered, the received button stays off; entering selling
            // units turns it on.
            assertFalse(received.isEnabled());
            ((TextView) form.findViewById(R.id.sellingUnitsInputEditText)).setText("118");
            assertTrue(received.isEnabled());
            received.performClick();
            waitFor(() -> dialog(SkuDetailDialog.class) == null);
            content = list(R.id.poContentListView);
            // content is reassigned on each pass, so the waitFor lambda needs this effectively
            // final copy.
            RecyclerView shown = content;
            // The dialog closing is not enough: the row must also show as marked in the reloaded
            // list.
            waitFor(() -> row(shown, R.id.nameTextView, name) != null
                    && row(shown, R.id.nameTextView, name).findViewById(R.id.markedContainer).getVisibility() == View.VISIBLE);
        }
        // The first stored SKU carries the MRP flag and the selling units entered in the form.
        JsonObject sku = po(server, "po-101").getAsJsonArray("skus").get(0).getAsJsonObject();
        assertTrue(sku.get("mrp_different").getAsBoolean());
        assertEquals("118", sku.get("received_selling_units").getAsString());
        // The unordered SKU was never marked.
        assertEquals(View.GONE, row(content, R.id.nameTextView, "Shan Tikka Masala 50g").findViewById(R.id.markedContainer).getVisibility());

        confirm(R.id.completePoButton);
        // Completing the PO sets the stored status to 2.
        assertEquals(2, po(server, "po-101").get("status").getAsInt());

        RecyclerView home = open();
        assertEquals("0 scheduled", text(home.getChildAt(0), R.id.scheduledReceivingsTextView));
        // Only the part from the completed header onward is compared: PO-101 now leads the
        // completed group, ahead of PO-103.
        assertEquals("✅ Completed Receivings|PO-101|PO-103|", titles(home).substring(titles(home).indexOf("✅")));
        assertEquals("Received", text(row(home, R.id.poCodeTextView, "PO-101"), R.id.statusLabelTextView));
    }

    @Test
    public void aCompletedPosSkuOpensReadOnly() {
        RecyclerView content = openPo(open(), "PO-103");
        assertNull(content.findViewById(R.id.completePoButton));
        row(content, R.id.nameTextView, "Olper's Milk 1L").performClick();
        waitFor(() -> dialog(SkuDetailDialog.class) != null);
        View form = dialog(SkuDetailDialog.class).getView();

        // The form shows the stored selling units and the MRP flag, with every input and the
        // button disabled.
        assertEquals("95", text(form, R.id.sellingUnitsInputEditText));
        assertTrue(((CheckBox) form.findViewById(R.id.mrpCheckBox)).isChecked());
        assertFalse(form.findViewById(R.id.mrpCheckBox).isEnabled());
        assertFalse(form.findViewById(R.id.procurementUnitsInputEditText).isEnabled());
        assertFalse(form.findViewById(R.id.receivedButton).isEnabled());
        assertEquals("Completed", text(form, R.id.receivedButton));
    }

    @Test
    public void aRefusedStartShowsTheServersMessageAndReloadsNothing() {
        RecyclerView content = openPo(open(), "PO-101");
        // The stored status is set to started after the content has loaded. The screen still
        // offers the start button, but the backend now refuses it.
        po(server, "po-101").addProperty("status", 1);
        // Counting the calls here lets the final check prove that only the start request was sent
        // and that no reload followed.
        int calls = server.calls().size();
        content.findViewById(R.id.startReceivingButton).performClick();
        waitFor(() -> dialog(ConfirmationDialog.class) != null);
        View confirmation = dialog(ConfirmationDialog.class).getView();
        assertEquals("⚠️ Confirm start receiving for PO-101", text(confirmation, R.id.titleTextView));
        confirmation.findViewById(R.id.confirmButton).performClick();

        // The refusal shows the backend's message inside the confirmation dialog before the dialog
        // closes on its own.
        waitFor(() -> confirmation.findViewById(R.id.failureView).getVisibility() == View.VISIBLE);
        assertEquals("Receiving of PO-101 has already started", text(confirmation, R.id.failureMessageTextView));
        waitFor(() -> dialog(ConfirmationDialog.class) == null);
        assertEquals(calls + 1, server.calls().size());
    }

    @Test
    public void aServerErrorShowsTheFailureViewAndReloadTriesAgain() {
        // JsonObject.add replaces the user's roles with an empty array, so the homepage load
        // fails. open() is not used because its list wait would never end.
        server.user(ZAINAB).add("roles", new JsonArray());
        controller = Robolectric.buildActivity(ReceivingActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.failureView).getVisibility() == View.VISIBLE);
        assertEquals("رابطہ قائم نہ ہوسکا", text(activity.findViewById(R.id.failureView), R.id.failureMessageTextView));

        // The role is restored before reload is tapped, so the retry succeeds and the day's list
        // returns.
        server.user(ZAINAB).getAsJsonArray("roles").add("receiving");
        activity.findViewById(R.id.reloadButton).performClick();
        waitFor(() -> activity.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        assertTrue(titles(list(R.id.receivingsListView)).contains("PO-102"));
    }
}
