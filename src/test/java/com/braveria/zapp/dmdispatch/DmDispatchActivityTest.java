/*
 * Drives the DM dispatch screen against the server that TestBackend.fresh() returns: each test
 * signs a user in, opens the activity with a dispatch flavour extra, waits for the plan's rows,
 * then acts on cards, search and the assignment dialogs. Helpers find a card by its pink label,
 * find dialogs among the NavHostFragment's children, pick dropdown rows as a tap would, and count
 * logged server calls to tell when a mutation's refetch of the load reports has arrived. The
 * controller and activity are fields so tearDown can destroy whatever screen the last open()
 * built.
 */
package com.braveria.zapp.dmdispatch;

import static com.braveria.zapp.TestBackend.USMAN;
import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.dmdispatch.dmassignment.DmAssignmentDialog;
import com.braveria.zapp.dmdispatch.vehicleassignment.VehicleAssignmentDialog;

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
public class DmDispatchActivityTest {

    /**
     * Phone the dispatch tests sign in with; its server roles let the plan load, and the last test
     * removes its first role to make a later request fail.
     */
    private static final String ZARA = "+923005550301";
    /**
     * Failure text the screen shows when a request is refused, compared against both the
     * whole-screen failure view and the dialog's failure panel.
     */
    private static final String FAILED = "رابطہ قائم نہ ہوسکا";

    private BackendServer server;
    private ActivityController<DmDispatchActivity> controller;
    private DmDispatchActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Every helper below reads calls and user data from this server, so it is replaced before
        // each test.
        server = TestBackend.fresh();
    }

    /** The screen starts Koin in onCreate and stops it in onDestroy. */
    @After
    public void tearDown() {
        // The controller is still null if a test fails before open(), so the guard keeps tearDown
        // from throwing a second error.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the screen with the extra the role menu's button passes, and waits for the cards. */
    private void open(String phone, String flavour, int rows) {
        // Sign-in comes first because setup() already takes the activity through create, start and
        // resume.
        TestBackend.signIn(server, phone);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DmDispatchActivity.class)
                .putExtra("dmDispatchType", flavour);
        controller = Robolectric.buildActivity(DmDispatchActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.loadReportsListView);
        // rows counts every list item, not only cards: for the dispatch plan 6 is the header, the
        // Vehicles title, three cards and the end-of-results row. Both the adapter count and the
        // child count must match, so all rows are bound and attached before card() scans them; 0
        // skips the wait for screens expected to fail.
        if (rows > 0) waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The card of the load report with this pink label. */
    private View card(String pinkLabel) {
        // Only attached children are scanned; rows without serialContainer (header, title, empty
        // and end rows) are skipped, so only a load report card can match the label.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.serialContainer) != null && text(row, R.id.labelTextView).equals(pinkLabel)) return row;
        }
        // Thrown instead of returning null so waitForCard can treat a missing card as not bound
        // yet.
        throw new AssertionError("no card " + pinkLabel);
    }

    /** Waits until the refetched plan binds this text into the card. */
    private void waitForCard(String pinkLabel, int id, String expected) {
        // While the refetched plan rebinds, the card may briefly be absent; that counts as not yet
        // rather than failing the test.
        waitFor(() -> {
            try {
                return expected.equals(text(card(pinkLabel), id));
            } catch (AssertionError notYet) {
                return false;
            }
        });
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Dialogs here are destinations inside the NavHostFragment at contentFrame, so they are
        // looked up in its child fragment manager rather than the activity's.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            // Requiring a view skips fragments not yet created or already torn down, so null means
            // no live dialog of that type.
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    private static boolean visible(Fragment fragment, int id) {
        // Callers pass what shown() returns, which is either null or a fragment that has a view,
        // so getView() is not null here.
        return fragment != null && fragment.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Picks the dropdown row starting with this text, as a tap on it does: the text, then the item click. */
    private static void pick(AutoCompleteTextView field, String start) {
        // A throwaway ListView exposes the field's adapter rows by position and serves as the
        // parent argument the item click listener expects.
        ListView rows = new ListView(field.getContext());
        rows.setAdapter(field.getAdapter());
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i).toString().startsWith(start)) {
                // Setting the text before calling the listener copies the order of a tap, so the
                // dialog sees the chosen text when its listener runs.
                field.setText(rows.getItemAtPosition(i).toString());
                field.getOnItemClickListener().onItemClick(rows, null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + start);
    }

    /** Waits for the dialog to close after its success panel and for the plan to come back. */
    private void waitForRefetch(long loadsBefore, String loadReports) {
        // Ready when both dialogs are gone, the log holds more GETs of the load reports than the
        // count taken before the action (for example 1 before needs at least 2), and more than
        // three rows are attached, so cards exist for the caller to check.
        waitFor(() -> shown(DmAssignmentDialog.class) == null && shown(VehicleAssignmentDialog.class) == null
                && server.calls().stream().filter(loadReports::equals).count() > loadsBefore && list.getChildCount() > 3);
    }

    private long loads(String path) {
        // Counts exact "METHOD path" strings in the server's call log.
        return server.calls().stream().filter(path::equals).count();
    }

    private void confirm() {
        // The confirmation is a MessageDialogFragment inside the nav host; it must be accepted
        // before the refetch the caller then waits for can happen.
        waitFor(() -> shown(MessageDialogFragment.class) != null);
        shown(MessageDialogFragment.class).getView().findViewById(R.id.btn_positive).performClick();
    }

    @Test
    public void planHeaderAndCardsThenSearchFiltersByVehicleNumber() {
        // plan, "Vehicles", three load reports, end of results
        open(ZARA, "dmDispatch", 6);
        View header = list.getChildAt(0);
        assertEquals("Monday, 3 March", text(header, R.id.dateLabelTextView));
        // One of the three cards (LR-1) has a DM, giving 1/3.
        assertEquals("1/3 vehicles have a DM", text(header, R.id.loadReportsCountTextView));
        assertEquals("Vehicles", text(list.getChildAt(1), R.id.titleTextView));
        assertEquals("LES-1234", text(card("LR-1"), R.id.vehicleNumberTextView));
        assertEquals("Kashif Raza", text(card("LR-1"), R.id.dmNameTextView));
        assertEquals("No DM assigned", text(card("LR-2"), R.id.dmNameTextView));
        assertEquals("Suzuki Ravi", text(card("LR-2"), R.id.vehicleTypeTextView));

        SearchView search = activity.findViewById(R.id.searchView);
        // The query matches the vehicle number regardless of case: "leb" keeps only LEB-5678,
        // leaving four rows with that card at index 2.
        search.setQuery("leb", false);
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("LEB-5678", text(list.getChildAt(2), R.id.vehicleNumberTextView));

        search.setQuery("XYZ", false);
        // Still four rows, but index 2 is now the no-results row, which has no serialContainer.
        waitFor(() -> list.getChildCount() == 4 && list.getChildAt(2).findViewById(R.id.serialContainer) == null);
        assertEquals("No vehicles found.\nPlease check for typos", text(list.getChildAt(2), R.id.labelTextView));

        search.setQuery("", false);
        // Clearing the query brings back all six rows.
        waitFor(() -> list.getChildCount() == 6);
    }

    @Test
    public void assignReplaceAndUnassignADmRefetchThePlan() {
        // The first-load flavour reads its plan from its own path, so the refetch is counted on
        // this one.
        String loadReports = "GET /zapp/v1/first-load-dm-dispatch/load-reports";
        // Five rows here: header, title, the two cards FL-1 and FL-2, and the end row; the 1/2
        // count at the end confirms two vehicles.
        open(ZARA, "firstLoadDmDispatch", 5);
        assertEquals("Monday, 3 March (first load)", text(list.getChildAt(0), R.id.dateLabelTextView));

        // FL-1 has Fahad: replace him with Sajid, confirmed with the old name struck through.
        long before = loads(loadReports);
        card("FL-1").performClick();
        waitFor(() -> visible(shown(DmAssignmentDialog.class), R.id.mainView));
        View dialog = shown(DmAssignmentDialog.class).getView();
        assertEquals("Replace DM of #LEF-1111", text(dialog, R.id.titleTextView));
        pick(dialog.findViewById(R.id.dmSelectionAutoCompleteTextView), "Sajid");
        // Picking a DM for a card that already has one turns the save label into replace.
        assertEquals("replace", text(dialog, R.id.saveButton));
        dialog.findViewById(R.id.saveButton).performClick();
        confirm();
        waitForRefetch(before, loadReports);
        waitForCard("FL-1", R.id.dmNameTextView, "Sajid Mehmood");
        assertTrue(server.calls().contains("PATCH /zapp/v1/first-load-dm-dispatch/plan-routes"));
        // Exactly before + 1: a second GET would mean one assignment refetched the plan twice.
        assertEquals("one refetch per assignment", before + 1, loads(loadReports));

        // Unassign him again: the card says no DM, and Fahad is assignable to FL-2, whose title says it has no vehicle.
        before = loads(loadReports);
        card("FL-1").performClick();
        waitFor(() -> visible(shown(DmAssignmentDialog.class), R.id.mainView));
        shown(DmAssignmentDialog.class).getView().findViewById(R.id.unassignButton).performClick();
        confirm();
        waitForRefetch(before, loadReports);
        waitForCard("FL-1", R.id.dmNameTextView, "No DM assigned");

        before = loads(loadReports);
        card("FL-2").performClick();
        waitFor(() -> visible(shown(DmAssignmentDialog.class), R.id.mainView));
        dialog = shown(DmAssignmentDialog.class).getView();
        // FL-2 has no vehicle, so its title carries Unassigned after "# ", and save stays disabled
        // until a DM is picked.
        assertEquals("Assign DM of # Unassigned", text(dialog, R.id.titleTextView));
        assertFalse(dialog.findViewById(R.id.saveButton).isEnabled());
        pick(dialog.findViewById(R.id.dmSelectionAutoCompleteTextView), "Fahad");
        // No confirm() here: the test needs this plain assignment to refetch straight after save,
        // without the confirmation that replace and unassign ask for.
        dialog.findViewById(R.id.saveButton).performClick();
        waitForRefetch(before, loadReports);
        waitForCard("FL-2", R.id.dmNameTextView, "Fahad Malik");
        // A DM on FL-2 and none on FL-1 leaves one of two vehicles with a DM.
        assertEquals("1/2 vehicles have a DM", text(list.getChildAt(0), R.id.loadReportsCountTextView));
    }

    @Test
    public void secondLoadWithoutAVehicleTellsWhyNoDmCanBeAssigned() {
        open(ZARA, "secondLoadDmDispatch", 5);
        // A load report without a vehicle shows Unassigned as its vehicle number.
        assertEquals("Unassigned", text(card("SL-2"), R.id.vehicleNumberTextView));

        card("SL-2").performClick();
        // This message is looked up in the activity's own fragment manager, not the nav host's,
        // and the last assert shows no DM dialog opened instead.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageDialogFragment));
        MessageDialogFragment message = (MessageDialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageDialogFragment).findFirst().get();
        assertEquals("Cannot assign DM", text(message.getView(), R.id.tv_title));
        assertEquals("Assign a vehicle to SL-2 before assigning a DM.", text(message.getView(), R.id.messageTextView));
        assertEquals(null, shown(DmAssignmentDialog.class));
    }

    @Test
    public void assignARegularVehicleThenAnAdditionalPlate() {
        // The regular flavour reads its plan from this path, the one counted for refetches below.
        String loadReports = "GET /zapp/v1/dm-dispatch/load-reports";
        open(ZARA, "dmDispatch", 6);

        // LR-3's vehicle becomes the free regular one.
        long before = loads(loadReports);
        // Tapping the card's clickableContainer opens the vehicle dialog, while tapping the card
        // itself, as in the other tests, opens the DM dialog.
        card("LR-3").findViewById(R.id.clickableContainer).performClick();
        // The wait also requires the dropdown's adapter, which can still be unset when the
        // dialog's view first exists.
        waitFor(() -> shown(VehicleAssignmentDialog.class) != null
                && ((AutoCompleteTextView) shown(VehicleAssignmentDialog.class).getView().findViewById(R.id.regularVehicleSelectionView)).getAdapter() != null);
        View dialog = shown(VehicleAssignmentDialog.class).getView();
        assertEquals("Vehicle number of LR-3", text(dialog, R.id.titleTextView));
        AutoCompleteTextView regular = dialog.findViewById(R.id.regularVehicleSelectionView);
        // Only one free regular vehicle is offered for LR-3.
        assertEquals(1, regular.getAdapter().getCount());
        // The dropdown row is written with a space; once saved, the card shows the number with a
        // hyphen.
        pick(regular, "LEC 3456");
        assertTrue(dialog.findViewById(R.id.saveButton).isEnabled());
        dialog.findViewById(R.id.saveButton).performClick();
        waitForRefetch(before, loadReports);
        waitForCard("LR-3", R.id.vehicleNumberTextView, "LEC-3456");

        // LR-2 gets an additional plate: fewer than 4 characters keep submit off.
        before = loads(loadReports);
        card("LR-2").findViewById(R.id.clickableContainer).performClick();
        waitFor(() -> shown(VehicleAssignmentDialog.class) != null);
        View second = shown(VehicleAssignmentDialog.class).getView();
        second.findViewById(R.id.additionalFleetButton).performClick();
        waitFor(() -> second.findViewById(R.id.additionalVehicleInputLayout).getVisibility() == View.VISIBLE);
        TextView plate = second.findViewById(R.id.additionalVehicleEditText);
        // "le7" is three characters, below the four needed, so save stays disabled.
        plate.setText("le7");
        assertFalse(second.findViewById(R.id.saveButton).isEnabled());
        plate.setText("le-7001");
        // The field rewrites input: "le-7001" becomes "LE7001", upper case with the hyphen
        // dropped, six characters, so save is enabled.
        assertEquals("LE7001", plate.getText().toString());
        assertTrue(second.findViewById(R.id.saveButton).isEnabled());
        second.findViewById(R.id.saveButton).performClick();
        waitForRefetch(before, loadReports);
        waitForCard("LR-2", R.id.vehicleNumberTextView, "LE7001");
        // The additional plate goes through its own PUT, separate from the regular vehicle
        // assignment.
        assertTrue(server.calls().contains("PUT /zapp/v1/dm-dispatch/load-reports/additional-vehicles"));
    }

    @Test
    public void withoutTheRoleThePlanFailsAndAnAssignmentThatFailsShowsTheFailurePanel() {
        // This user lacks the role: 0 rows tells open() not to wait for cards, and the
        // whole-screen failure view appears instead.
        open(USMAN, "dmDispatch", 0);
        waitFor(() -> activity.findViewById(R.id.failureView).getVisibility() == View.VISIBLE);
        assertEquals(FAILED, text(activity.findViewById(R.id.failureView), R.id.failureMessageTextView));
        // Destroyed here so the second open() gets its own controller, which tearDown then
        // destroys.
        controller.pause().stop().destroy();

        // The session ends while the DM dialog is open: the assignment answers 403.
        open(ZARA, "dmDispatch", 6);
        card("LR-3").performClick();
        waitFor(() -> visible(shown(DmAssignmentDialog.class), R.id.mainView));
        View dialog = shown(DmAssignmentDialog.class).getView();
        pick(dialog.findViewById(R.id.dmSelectionAutoCompleteTextView), "Naveed");
        // Removing the first role on the server after the dialog loaded means only the save
        // request is refused.
        server.user(ZARA).getAsJsonArray("roles").remove(0);
        dialog.findViewById(R.id.saveButton).performClick();
        // The failure shows in the dialog's own panel while the dialog stays open.
        waitFor(() -> visible(shown(DmAssignmentDialog.class), R.id.failureView));
        assertEquals(FAILED, text(dialog, R.id.failureMessageTextView));
    }
}
