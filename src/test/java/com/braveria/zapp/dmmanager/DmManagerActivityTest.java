/*
 * Exercises the delivery man manager screen against TestBackend: the home list of whitelisted
 * delivery men, the add, edit and remove form that replaces it in contentFrame, and the
 * confirmation dialog tagged CrudDialog that each change goes through. Helpers find a row by full
 * name, fill the three form inputs and walk the confirmation to its close; assertions then check
 * the list, the server's stored person records and its call log. Each test signs in before
 * building the activity, and tearDown destroys it.
 */
package com.braveria.zapp.dmmanager;

import static com.braveria.zapp.TestBackend.USMAN;
import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.dmmanager.crud.CrudFragment;
import com.braveria.zapp.dmmanager.homepage.DmManagerFragment;
import com.google.android.material.textfield.TextInputLayout;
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
import zappbackend.ManagersRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DmManagerActivityTest {

    /**
     * Phone the tests sign in with to reach the list and form; the user without the role is the
     * one turned away.
     */
    static final String HINA = "+923005556677";

    private BackendServer server;
    private ActivityController<DmManagerActivity> controller;
    private DmManagerActivity activity;

    @Before
    public void setUp() {
        server = TestBackend.fresh();
    }

    @After
    public void tearDown() {
        // The controller is null if a test fails before open(), so the guard avoids a second error
        // in teardown.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open(String phone) {
        TestBackend.signIn(server, phone);
        // No extras are passed, and setup() takes the activity to resumed before the helpers look
        // up views.
        controller = Robolectric.buildActivity(DmManagerActivity.class).setup();
        activity = controller.get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        // The list belongs to the home fragment, so this returns null while the form fills
        // contentFrame; row() allows for that.
        return activity.findViewById(R.id.dmsListView);
    }

    /** The delivery man row showing this full name, once the list shows rows, or null. */
    private View row(String fullName) {
        RecyclerView list = list();
        // The null check in the loop condition covers a missing list; rows without
        // fullNameTextView, such as the metadata and title rows, are skipped.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(R.id.fullNameTextView) != null && text(child, R.id.fullNameTextView).equals(fullName)) return child;
        }
        return null;
    }

    private TextInputLayout input(int id) {
        return activity.findViewById(id);
    }

    private void fill(String first, String last, String phone) {
        input(R.id.firstNameTextInput).getEditText().setText(first);
        input(R.id.lastNameTextInput).getEditText().setText(last);
        input(R.id.phoneTextInput).getEditText().setText(phone);
    }

    private Fragment dialog() {
        // The confirmation dialog sits in the activity's fragment manager under this tag; null
        // means it has closed.
        return activity.getSupportFragmentManager().findFragmentByTag("CrudDialog");
    }

    /** Clicks the form's button, checks the confirm dialog's title, confirms, and waits for the dialog to close. */
    private View confirm(int formButton, String title) {
        activity.findViewById(formButton).performClick();
        // The title is read from the dialog's view, so the wait requires the view as well as the
        // fragment.
        waitFor(() -> dialog() != null && dialog().getView() != null);
        View dialog = dialog().getView();
        assertEquals(title, text(dialog, R.id.titleTextView));
        dialog.findViewById(R.id.saveButton).performClick();
        // The closed dialog's view is returned so callers can still read its failure or success
        // text.
        waitFor(() -> dialog() == null);
        return dialog;
    }

    private JsonObject deliveryMan(String id) {
        // Reads the record the server stores in its delivery_men collection under this id, to
        // check what a save wrote.
        return ManagersRoutes.person(server, "delivery_men", id);
    }

    @Test
    public void listsMetadataTitleAndDeliveryMenAndTheCallButtonDials() {
        open(HINA);
        waitFor(() -> row("Naveed Akhtar") != null);
        // Index 0 is the metadata row and index 1 the title; the metadata counts the whitelisted
        // delivery men listed.
        assertEquals("2 whitelisted dms", text(list().getChildAt(0), R.id.metadataTextView));
        assertEquals("Whitelisted DMs", text(list().getChildAt(1), R.id.titleTextView));
        assertEquals("03211234567", text(row("Kashif Iqbal"), R.id.phoneNumberTextView));
        assertNull(row("Rashid Mehmood"));

        row("Kashif Iqbal").findViewById(R.id.callButton).performClick();
        // The call button starts a dial intent, which the shadow records instead of opening a
        // dialer; the number is the displayed form with its leading 0.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:03211234567", dial.getData().toString());
    }

    @Test
    public void aUserWithoutTheRoleIsTurnedAwayAndTheScreenCloses() {
        open(USMAN);
        // Being turned away means the activity finishes, so the test waits for that.
        waitFor(() -> activity.isFinishing());
    }

    @Test
    public void closingTheAddFormShowsTheListAgain() {
        open(HINA);
        waitFor(() -> row("Kashif Iqbal") != null);
        activity.findViewById(R.id.addButton).performClick();
        // The add form replaces the home fragment in contentFrame.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof CrudFragment);

        activity.findViewById(R.id.closeButton).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof DmManagerFragment
                && row("Kashif Iqbal") != null);
        // Close returns to the list instead of finishing the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void addingKeepsTheFormRulesShowsARefusalAndListsTheNewDeliveryMan() {
        open(HINA);
        waitFor(() -> row("Kashif Iqbal") != null);
        activity.findViewById(R.id.addButton).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof CrudFragment);
        assertEquals("Add DM", text(activity.findViewById(R.id.contentFrame), R.id.titleTextView));

        // A lone leading 0 is wiped with its own message; short names and phones keep Save off and send nothing.
        input(R.id.phoneTextInput).getEditText().setText("0");
        assertEquals("", input(R.id.phoneTextInput).getEditText().getText().toString());
        assertEquals("Phone number can not start with 0", input(R.id.phoneTextInput).getError().toString());
        // A two-letter first name and a six-digit phone break the rules: both fields show errors,
        // save is disabled, and clicking it opens no dialog.
        fill("Al", "Raza", "300123");
        assertEquals("First name must be longer than 2 letters", input(R.id.firstNameTextInput).getError().toString());
        assertEquals("Phone number is not valid", input(R.id.phoneTextInput).getError().toString());
        assertFalse(activity.findViewById(R.id.saveButton).isEnabled());
        activity.findViewById(R.id.saveButton).performClick();
        assertNull(dialog());

        // The number of a listed DM: the stand-in refuses and the form stays.
        fill("Ali", "Raza", "3211234567");
        // 3211234567 is the listed 03211234567 without its leading 0, so the server refuses it;
        // the failure text is read from the closed dialog's view, and the form stays in
        // contentFrame.
        View refused = confirm(R.id.saveButton, "Confirm “add DM” request");
        assertEquals("A DM with this phone number is already whitelisted", text(refused, R.id.failureMessageTextView));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof CrudFragment);

        // The app goes to the background while the success message shows, and comes back.
        fill("Ali", "Raza", "3001234567");
        activity.findViewById(R.id.saveButton).performClick();
        waitFor(() -> dialog() != null && dialog().getView() != null);
        View done = dialog().getView();
        assertEquals("Confirm “add DM” request", text(done, R.id.titleTextView));
        done.findViewById(R.id.saveButton).performClick();
        waitFor(() -> done.findViewById(R.id.successView).getVisibility() == View.VISIBLE);
        // Backgrounding while the success panel shows, idling two seconds, then resuming checks
        // that the dialog still closes once the screen is back.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.start().resume();
        waitFor(() -> dialog() == null);
        assertEquals("DM added", text(done, R.id.successMessageTextView));
        waitFor(() -> row("Ali Raza") != null);
        // The ten saved digits come back in the list with a leading 0.
        assertEquals("03001234567", text(row("Ali Raza"), R.id.phoneNumberTextView));
        assertTrue(server.calls().contains("POST /zapp/v1/delivery-men"));
    }

    @Test
    public void editingChangesTheRowAndRemovingTakesItOffTheList() {
        open(HINA);
        waitFor(() -> row("Kashif Iqbal") != null);
        row("Kashif Iqbal").findViewById(R.id.editButton).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof CrudFragment);
        // The edit form is prefilled with the number without its 0, and save is off until a field
        // changes.
        assertEquals("3211234567", input(R.id.phoneTextInput).getEditText().getText().toString());
        assertFalse(activity.findViewById(R.id.saveButton).isEnabled());

        input(R.id.lastNameTextInput).getEditText().setText("Iqbal Khan");
        confirm(R.id.saveButton, "Confirm “edit DM” request");
        waitFor(() -> row("Kashif Iqbal Khan") != null);
        // The edit reaches the server's stored record for dm-1.
        assertEquals("Iqbal Khan", deliveryMan("dm-1").get("last_name").getAsString());

        row("Kashif Iqbal Khan").findViewById(R.id.editButton).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof CrudFragment);
        confirm(R.id.removeButton, "Confirm “remove DM” request");
        waitFor(() -> row("Naveed Akhtar") != null);
        assertNull(row("Kashif Iqbal Khan"));
        // Removing keeps the record but sets whitelisted to false through a PATCH, which takes the
        // row off the list.
        assertFalse(deliveryMan("dm-1").get("whitelisted").getAsBoolean());
        assertTrue(server.calls().contains("PATCH /zapp/v1/delivery-men/dm-1"));
    }
}
