/*
 * Checks the entry screen that shows a QR code for the signed-in user: the drawn bitmap is decoded
 * with ZXing and compared with the entry token the server holds for that user, and the last
 * request's headers are checked. A second test starts with a user whose request is refused, grants
 * the entry role on the server, and reloads to get the code.
 */
package com.braveria.zapp.entry;

import static com.braveria.zapp.TestBackend.AYESHA;
import static com.braveria.zapp.TestBackend.USMAN;
import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.api.Session;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import zappbackend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    private BackendServer server;
    private ActivityController<EntryActivity> controller;

    @Before
    public void setUp() {
        server = TestBackend.fresh();
    }

    /** Each test ends its screen: the Koin screens stop Koin in onDestroy. */
    @After
    public void tearDown() {
        // The controller is null if a test fails before building it, so the guard avoids a second
        // error.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The image holds nothing but the code, so it is read as a pure barcode (no finder-pattern search). */
    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // getPixels fills one int per pixel, row by row, with the stride equal to the width; a 300
        // by 300 image, for example, needs 90000 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white; decode throws when it finds no
        // code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void theQrShownDecodesToTheServersEntryToken() throws Exception {
        TestBackend.signIn(server, AYESHA);
        controller = Robolectric.buildActivity(EntryActivity.class).setup();
        ImageView qr = controller.get().findViewById(R.id.qrImageView);

        // The image view gets a drawable only after the screen has drawn the code, so decoding
        // waits for it.
        waitFor(() -> qr.getDrawable() != null);
        assertEquals(server.entryToken(AYESHA), decode(qr));
        // The coroutine client sends the session token and the app version with each request.
        assertEquals(Session.getToken(), server.lastHeaders().get("token"));
        assertEquals("133", server.lastHeaders().get("app-version"));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.mainView).getVisibility());
    }

    @Test
    public void aRefusedRequestShowsTheFailureViewAndReloadTriesAgain() throws Exception {
        TestBackend.signIn(server, USMAN);
        controller = Robolectric.buildActivity(EntryActivity.class).setup();
        EntryActivity activity = controller.get();

        // This user has no entry role at first, so the request is refused and the failure view
        // shows.
        waitFor(() -> activity.findViewById(R.id.failureView).getVisibility() == View.VISIBLE);

        // Granting the role on the server lets the reload's request succeed.
        server.user(USMAN).getAsJsonArray("roles").add("entry");
        activity.findViewById(R.id.reloadButton).performClick();
        ImageView qr = activity.findViewById(R.id.qrImageView);
        waitFor(() -> qr.getDrawable() != null);
        assertEquals(server.entryToken(USMAN), decode(qr));
    }
}
