/*
 * Robolectric tests for SorterManagerActivity signed in as HINA: listing whitelisted sorters,
 * dialing one, refusing a user without the role, and editing, removing and adding a sorter. Edits
 * go through SorterCrudFragment in the content frame, then through a confirm dialog tagged
 * "SorterCrudDialog", after which the list returns. Rows are found by scanning the laid-out
 * children of the sorters list, and results are checked against ManagersRoutes.person and the
 * server's call log.
 */
package com.braveria.zapp.sortermanager;

import static com.braveria.zapp.TestBackend.USMAN;
import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.sortermanager.crud.SorterCrudFragment;
import com.google.android.material.textfield.TextInputLayout;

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
public class SorterManagerActivityTest {

    /**
     * The sorter manager whose list the tests read and change.
     */
    static final String HINA = "+923005556677";

    private BackendServer server;
    private ActivityController<SorterManagerActivity> controller;
    private SorterManagerActivity activity;

    @Before
    public void setUp() {
        server = TestBackend.fresh();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open(String phone) {
        TestBackend.signIn(server, phone);
        controller = Robolectric.buildActivity(SorterManagerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first list row holding a view with this id and text, or null. */
    private View row(int id, String value) {
        RecyclerView list = activity.findViewById(R.id.sortersListView);
        // Only rows currently laid out are scanned. The null check lets callers poll while the
        // form is showing and the list is gone.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(id) != null && text(child, id).equals(value)) return child;
        }
        return null;
    }

    private TextInputLayout input(int id) {
        return activity.findViewById(id);
    }

    private void openForm(View button) {
        button.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof SorterCrudFragment);
    }

    /**
     * The confirm dialog sits on the activity's fragment manager, not under the form fragment.
     */
    private Fragment dialog() {
        return activity.getSupportFragmentManager().findFragmentByTag("SorterCrudDialog");
    }

    /** Clicks the form's button, checks the confirm dialog's title, confirms, and waits until the list is back. */
    private void confirm(int formButton, String title, String message) {
        activity.findViewById(formButton).performClick();
        waitFor(() -> dialog() != null && dialog().getView() != null);
        // The view is kept so the success message can still be read after the dialog starts
        // closing.
        View dialog = dialog().getView();
        assertEquals(title, text(dialog, R.id.titleTextView));
        dialog.findViewById(R.id.saveButton).performClick();
        waitFor(() -> text(dialog, R.id.successMessageTextView).equals(message));
        // The flow ends only when the dialog is gone and the list view is back, so the next lookup
        // sees fresh rows.
        waitFor(() -> dialog() == null && activity.findViewById(R.id.sortersListView) != null);
    }

    @Test
    public void listsTheSortersAndTheCallButtonDials() {
        open(HINA);
        waitFor(() -> row(R.id.fullNameTextView, "Imran Shah") != null);
        assertEquals("1 whitelisted sorter", text(row(R.id.metadataTextView, "1 whitelisted sorter"), R.id.metadataTextView));
        assertTrue(row(R.id.titleTextView, "Whitelisted Sorters") != null);
        View imran = row(R.id.fullNameTextView, "Imran Shah");
        // The number is shown with a leading 0, and the dial intent uses that same form.
        assertEquals("03129876543", text(imran, R.id.phoneNumberTextView));

        imran.findViewById(R.id.callButton).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:03129876543", dial.getData().toString());
    }

    @Test
    public void aUserWithoutTheRoleIsTurnedAwayAndTheScreenCloses() {
        open(USMAN);
        waitFor(() -> activity.isFinishing());
    }

    @Test
    public void editRemoveToTheEmptyRowThenAddListsTheNewSorter() {
        open(HINA);
        waitFor(() -> row(R.id.fullNameTextView, "Imran Shah") != null);
        openForm(row(R.id.fullNameTextView, "Imran Shah").findViewById(R.id.editButton));
        assertEquals("Imran", input(R.id.firstNameTextInput).getEditText().getText().toString());
        // The phone is typed without its leading 0. It is stored that way and shown as
        // 03129876500.
        input(R.id.phoneTextInput).getEditText().setText("3129876500");
        confirm(R.id.saveButton, "Confirm “Edit Sorter” request", "Sorter updated");
        waitFor(() -> row(R.id.phoneNumberTextView, "03129876500") != null);
        assertEquals("3129876500", ManagersRoutes.person(server, "sorters", "sorter-1").get("phone_number").getAsString());

        openForm(row(R.id.fullNameTextView, "Imran Shah").findViewById(R.id.editButton));
        // Removing clears the sorter's whitelisted flag, while the record can still be read from
        // the server.
        confirm(R.id.removeButton, "Confirm “Remove Sorter” request", "Sorter removed");
        waitFor(() -> row(R.id.labelTextView, "-- No sorter available --") != null);
        assertFalse(ManagersRoutes.person(server, "sorters", "sorter-1").get("whitelisted").getAsBoolean());

        openForm(activity.findViewById(R.id.addButton));
        input(R.id.firstNameTextInput).getEditText().setText("Sana");
        input(R.id.lastNameTextInput).getEditText().setText("Butt");
        // Nine digits show the error, and the following click opens no confirm dialog.
        input(R.id.phoneTextInput).getEditText().setText("312345678");
        assertEquals("Phone number is not valid", input(R.id.phoneTextInput).getError().toString());
        activity.findViewById(R.id.saveButton).performClick();
        assertNull(dialog());
        // With ten digits the same click reaches the confirm dialog.
        input(R.id.phoneTextInput).getEditText().setText("3123456789");
        confirm(R.id.saveButton, "Confirm “Add Sorter” request", "Sorter added");
        waitFor(() -> row(R.id.fullNameTextView, "Sana Butt") != null);
        assertEquals("03123456789", text(row(R.id.fullNameTextView, "Sana Butt"), R.id.phoneNumberTextView));
        // Adding sends a POST to the sorters route.
        assertTrue(server.calls().contains("POST /zapp/v1/sorter-manager/sorters"));
    }
}
