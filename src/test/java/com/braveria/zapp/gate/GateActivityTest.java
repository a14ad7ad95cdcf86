/*
 * Drives GateActivity under Robolectric against a new in-process BackendServer signed in as
 * AYESHA, covering the entry history, scanning then accepting or rejecting, refusals sent by the
 * server, and a denied camera permission. Each test opens the activity and then polls with waitFor
 * until the primary page of the navigation host reaches the expected fragment and view. Before a
 * scan, a generated QR image is written to a temporary file and its path is put in the
 * zapp.stub.qrImage system property. tearDown clears that property and destroys the activity.
 * Assertions also read the server's call log and stored entry tokens.
 */
package com.braveria.zapp.gate;

import static com.braveria.zapp.TestBackend.AYESHA;
import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.gate.employeeinfo.EmployeeInfoFragment;
import com.braveria.zapp.gate.employeevalidation.EmployeeValidationFragment;
import com.braveria.zapp.gate.history.HistoryFragment;
import com.braveria.zapp.gate.permissions.PermissionsFragment;
import com.braveria.zapp.gate.readqr.ReadQrFragment;
import com.google.gson.JsonArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import zappbackend.BackendServer;

/**
 * The h1600dp qualifier gives a tall screen, so the RecyclerView can lay out every row as a child,
 * which the getChildCount checks rely on. Native graphics mode lets the QR image and the profile
 * photo decode into real bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GateActivityTest {

    /**
     * These phone numbers are the user keys passed to issueEntryToken: the server accepts BILAL's
     * entry and refuses HAMZA's with a shift message.
     */
    private static final String BILAL = "+923001112233";
    private static final String HAMZA = "+923004445566";

    /**
     * TemporaryFolder is deleted after each test, and newFile throws if the name already exists,
     * so holdQrInFrontOfCamera can run at most once per test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;
    /**
     * Stays null until open() runs, which lets tearDown skip tests that never built the screen.
     */
    private ActivityController<GateActivity> controller;
    private GateActivity activity;

    @Before
    public void setUp() {
        // A new server for each test keeps entries, tokens and logged calls from earlier tests out
        // of the assertions.
        server = TestBackend.fresh();
        TestBackend.signIn(server, AYESHA);
    }

    /** The screen starts Koin in onCreate and stops it in onDestroy. */
    @After
    public void tearDown() {
        // Destroying the activity runs its onDestroy, so each test leaves nothing started for the
        // next. The property is cleared so that a later test does not read a file from a folder
        // that has already been deleted.
        if (controller != null) controller.pause().stop().destroy();
        System.clearProperty("zapp.stub.qrImage");
    }

    private void open() {
        // setup() takes the activity through create, start and resume, but data still loads
        // asynchronously, hence the waitFor calls that follow.
        controller = Robolectric.buildActivity(GateActivity.class).setup();
        activity = controller.get();
    }

    private Fragment page() {
        // Before the host has navigated, this can return null; instanceof checks inside waitFor
        // then evaluate to false instead of throwing.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String text(int id) {
        return ((TextView) page().getView().findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        // Returns false while the page has no view yet, so it can be polled during fragment
        // creation, but the id must exist in the page's layout.
        return page().getView() != null && page().getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The camera stand-in reads the QR of this text from an image file. */
    private void holdQrInFrontOfCamera(String qrText) throws Exception {
        // Each set bit in the 300 by 300 matrix becomes a black pixel and each clear bit a white
        // one, giving a black-on-white PNG for the scanner to decode.
        BitMatrix matrix = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        File file = folder.newFile("qr.png");
        ImageIO.write(image, "png", file);
        System.setProperty("zapp.stub.qrImage", file.getAbsolutePath());
    }

    /** History → scan → the scanner decodes the QR → employee info. */
    private void scan(String qrText) throws Exception {
        holdQrInFrontOfCamera(qrText);
        // Granting the permission up front lets the scan button go straight to reading, without
        // stopping on PermissionsFragment.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        open();
        // Waiting for mainView as well as the page type makes sure the history has loaded and the
        // scan button is on screen.
        waitFor(() -> page() instanceof HistoryFragment && shown(R.id.mainView));
        page().getView().findViewById(R.id.scanButton).performClick();
        waitFor(() -> page() instanceof EmployeeInfoFragment);
    }

    @Test
    public void historyListsTheEntriesWithTheLastOneHighlighted() {
        open();
        RecyclerView list = activity.findViewById(R.id.entriesListView);
        // The default data has two entries. Only the last row gets the yellowVivid10 background,
        // and earlier rows stay white.
        waitFor(() -> list.getChildCount() == 2);

        assertEquals("Bilal Ahmed", ((TextView) list.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());
        assertEquals("Usman Tariq", ((TextView) list.getChildAt(1).findViewById(R.id.nameTextView)).getText().toString());
        int highlight = activity.getColor(R.color.yellowVivid10);
        assertEquals(activity.getColor(R.color.white), ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertEquals(highlight, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void anEmptyHistoryShowsTheHintRow() {
        // Gson's add replaces the existing gate_entries member, so the history loads empty. The
        // list then holds exactly one hint row, whose label must be non-empty.
        server.user(AYESHA).add("gate_entries", new JsonArray());
        open();
        RecyclerView list = activity.findViewById(R.id.entriesListView);
        waitFor(() -> list.getChildCount() == 1);

        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.labelTextView)).getText().length() > 0);
    }

    @Test
    public void scanningAsksForTheCameraThenShowsTheEmployeeAndAcceptRecordsTheEntry() throws Exception {
        // The QR carries this token, which the info page receives unchanged as its encodedString
        // argument.
        String entryToken = server.issueEntryToken(BILAL);
        holdQrInFrontOfCamera(entryToken);
        open();
        waitFor(() -> page() instanceof HistoryFragment && shown(R.id.mainView));
        page().getView().findViewById(R.id.scanButton).performClick();
        waitFor(() -> page() instanceof PermissionsFragment);

        // Without the permission, the scan opens PermissionsFragment, which requests CAMERA. The
        // test grants the permission in the shadow application and then delivers the result to the
        // activity itself.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Either page is accepted because the reader can decode and move on before a poll ever
        // sees ReadQrFragment.
        waitFor(() -> page() instanceof ReadQrFragment || page() instanceof EmployeeInfoFragment);

        waitFor(() -> page() instanceof EmployeeInfoFragment && shown(R.id.mainView));
        assertEquals(entryToken, page().requireArguments().getString("encodedString"));
        assertEquals("Bilal Ahmed", text(R.id.nameTextView));
        assertEquals("Warehouse supervisor", text(R.id.rolesTextView));
        ImageView photo = page().getView().findViewById(R.id.profilePictureImageView).findViewById(R.id.imageView);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);

        page().getView().findViewById(R.id.acceptButton).performClick();
        waitFor(() -> page() instanceof EmployeeValidationFragment && shown(R.id.mainView));
        assertEquals("Bilal Ahmed", text(R.id.fullNameTextView));
        assertTrue(server.calls().contains("POST /zapp/v1/gate/entry"));
        // After the accepted POST, the server no longer holds a token for BILAL.
        assertNull(server.entryToken(BILAL));

        // Coming back online validates again: the same answer, the entry recorded once.
        TestBackend.setOnline(activity, false);
        waitFor(() -> activity.findViewById(R.id.networkPrompt).getVisibility() == View.VISIBLE);
        TestBackend.setOnline(activity, true);
        // A count of exactly 2 means the first POST plus one repeat. The same name comes back even
        // though the token was cleared after the first call.
        waitFor(() -> server.calls().stream().filter("POST /zapp/v1/gate/entry"::equals).count() == 2 && shown(R.id.mainView));
        assertEquals("Bilal Ahmed", text(R.id.fullNameTextView));

        page().getView().findViewById(R.id.acceptButton).performClick();
        // Accepting the validation returns to history, which now has a third row for the new
        // entry, highlighted as the latest.
        waitFor(() -> page() instanceof HistoryFragment);
        RecyclerView list = activity.findViewById(R.id.entriesListView);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Bilal Ahmed", ((TextView) list.getChildAt(2).findViewById(R.id.nameTextView)).getText().toString());
        assertEquals(activity.getColor(R.color.yellowVivid10), ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());
    }

    @Test
    public void rejectShowsTheRefusalAndSendsNothing() throws Exception {
        // scan grants the camera permission itself, so this goes from history straight to the
        // employee page.
        scan(server.issueEntryToken(BILAL));
        waitFor(() -> shown(R.id.mainView));

        page().getView().findViewById(R.id.rejectButton).performClick();
        waitFor(() -> page() instanceof EmployeeValidationFragment && shown(R.id.failureView));
        assertEquals("Bilal Ahmed", text(R.id.nameTextView));
        assertTrue(text(R.id.failureMessageTextView).length() > 0);
        // Rejecting shows the failure view with the name and a message, and no entry is POSTed.
        assertFalse(server.calls().contains("POST /zapp/v1/gate/entry"));
    }

    @Test
    public void anUnknownQrShowsTheServersMessage() throws Exception {
        // This text was never issued as a token, so the info page shows the server's failure
        // message, and closeButton returns to history.
        scan("entry-not-issued");
        waitFor(() -> shown(R.id.failureView));

        assertEquals("Unknown or expired QR code", text(R.id.failureMessageTextView));
        page().getView().findViewById(R.id.closeButton).performClick();
        waitFor(() -> page() instanceof HistoryFragment);
    }

    @Test
    public void aRefusedEmployeeGetsTheServersReason() throws Exception {
        // HAMZA's token is valid, so the employee page loads, but the server refuses on accept and
        // its reason is shown word for word.
        scan(server.issueEntryToken(HAMZA));
        waitFor(() -> shown(R.id.mainView));

        page().getView().findViewById(R.id.acceptButton).performClick();
        waitFor(() -> page() instanceof EmployeeValidationFragment && shown(R.id.failureView));
        assertEquals("Hamza Ali is not on today's shift", text(R.id.failureMessageTextView));
    }

    @Test
    public void aDeniedCameraStaysOnThePermissionScreenWithAToast() {
        open();
        waitFor(() -> page() instanceof HistoryFragment && shown(R.id.mainView));
        page().getView().findViewById(R.id.scanButton).performClick();
        waitFor(() -> page() instanceof PermissionsFragment);

        // Nothing is granted in the shadow application here. The denied result keeps
        // PermissionsFragment on screen and raises a toast.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Permission request denied", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof PermissionsFragment);
    }
}
