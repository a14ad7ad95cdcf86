/*
 * Drives the camera flow end to end under Robolectric against a backend that is built fresh for
 * each test. setUp signs the user in and registers camera "0" with three output sizes. open()
 * starts the activity with the intent that startCamera builds. record() then takes the recording
 * screen through surface creation and the full 15 s run. It writes CLIP to the resulting file and
 * registers metadata and a frame for its compressed copy. The tests then check playback, the
 * upload dialog's states, a rebuild during upload, failure with retry or cancel, and leaving the
 * flow. The helpers read the shared controller and activity, so open() must run before them, and
 * record() must run before any upload step.
 */
package com.braveria.zapp.camera;

import static com.braveria.zapp.TestBackend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.api.Session;
import com.braveria.zapp.camera.playvideo.PlayVideoFragment;
import com.braveria.zapp.camera.recordvideo.RecordVideoFragment;
import com.braveria.zapp.camera.upload.UploadVideoDialog;
import com.braveria.zapp.customviews.AutoFitSurfaceView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.potyvideo.library.AndExoPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import zappbackend.BackendServer;

/**
 * Native graphics mode gives real pixel storage to bitmaps such as the blue frame that record()
 * builds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    /**
     * Identifies the signed-in user both when signing in and when loadReport() reads that user's
     * stored reports back from the server.
     */
    private static final String FARHAN = "+923005550123";
    /**
     * The bytes written as the recorded file. The upload test compares the stored video with them
     * byte for byte.
     */
    private static final byte[] CLIP = "a recorded clip".getBytes();

    private final Application app = ApplicationProvider.getApplicationContext();
    private BackendServer server;
    /**
     * Stays null until open() runs. tearDown checks for that so it can skip tests that never
     * opened the screen.
     */
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;

    @Before
    public void setUp() {
        // A fresh server per test keeps calls() counts and each report's stored videos starting
        // from the seed.
        server = TestBackend.fresh();
        TestBackend.signIn(server, FARHAN);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        // Gives the camera a stream configuration map with three output sizes: 1280x720, 640x480
        // and 320x240. The recording screen picks its preview and record sizes from this list.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(new Size(1280, 720)).addOutputSize(new Size(640, 480)).addOutputSize(new Size(320, 240)).build());
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
    }

    @After
    public void tearDown() {
        // Skips tests that opened nothing, and skips the flow that already finished and was
        // destroyed, because destroying an activity twice would fail.
        if (controller != null && !activity.isDestroyed()) controller.pause().stop().destroy();
    }

    /** Started as full-in's add-video rows start it. */
    private void open(String loadReportId, String deliveryId) {
        // A plain activity acts as the caller, so startCamera builds the real intent with both
        // ids. The next started activity is then launched with exactly those extras.
        Activity fullIn = Robolectric.buildActivity(Activity.class).setup().get();
        CameraActivity.Companion.startCamera(fullIn, loadReportId, deliveryId);
        controller = Robolectric.buildActivity(CameraActivity.class, shadowOf(fullIn).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    private NavHostFragment host() {
        // The navigation host lives in contentFrame, and each screen of the flow is one of its
        // children.
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private Fragment page() {
        // The current destination is the host's primary navigation fragment, which changes from
        // permissions to record to play.
        return host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private View view(int id) {
        return page().requireView().findViewById(id);
    }

    private UploadVideoDialog dialog() {
        // The upload dialog is a child of the navigation host. A null result means it is not
        // showing, which lets the cancel test wait for its dismissal.
        for (Fragment each : host().getChildFragmentManager().getFragments()) {
            if (each instanceof UploadVideoDialog) return (UploadVideoDialog) each;
        }
        return null;
    }

    private boolean dialogShows(int id) {
        // Returns false while the dialog is absent or its view is not created yet, so it can be
        // polled from the first click onward.
        return dialog() != null && dialog().getView() != null && dialog().requireView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The surface comes up, record is tapped and the 15 s run out; the host's recorder wrote CLIP. */
    private String record() throws Exception {
        waitFor(() -> page() instanceof RecordVideoFragment);
        AutoFitSurfaceView finder = (AutoFitSurfaceView) view(R.id.viewFinder);
        // Surface callbacks are fired by hand because no real surface is created. The loop runs
        // over a copy so that a callback changing the holder's list does not disturb it.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(finder).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(finder.getHolder());
        }
        View recordButton = view(R.id.recordButton);
        // Waits until the screen enables the button, which it does once the camera is ready to
        // record.
        waitFor(recordButton::isEnabled);
        recordButton.performClick();
        // At 12.5 s into the 15 s run, the timer must read 00:03 and show the warning colour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12_500));
        TextView timer = (TextView) view(R.id.timerTextView);
        assertEquals("00:03", timer.getText().toString());
        assertEquals(activity.getColor(R.color.alizarinCrimson), timer.getCurrentTextColor());
        // Three more seconds take the clock to 15.5 s, past the limit. Recording stops and the
        // flow moves to the player with the file's arguments.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> page() instanceof PlayVideoFragment);
        // The recorded file's path comes from the player's navigation arguments. The upload later
        // reads CLIP from this file.
        String path = page().requireArguments().getString("filePath");
        Files.write(new File(path).toPath(), CLIP);
        // The thumbnail is decoded from the compressed copy.
        String compressed = path + "_compressed";
        // Width 320, height 240 and duration 15000 ms are registered for the compressed file. That
        // duration becomes the "0:15" label checked after upload.
        ShadowMediaMetadataRetriever.addMetadata(compressed, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(compressed, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(compressed, MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // The frame time is in microseconds: 7,500,000 µs is 7.5 s, half of the 15000 ms duration.
        // This is where the thumbnail frame is read.
        ShadowMediaMetadataRetriever.addFrame(compressed, 7_500_000L, frame);
        return path;
    }

    private JsonObject loadReport() {
        // Only the first seeded load report is inspected, including by the unknown-report test,
        // which expects nothing stored there.
        return server.user(FARHAN).getAsJsonArray("full_in_load_reports").get(0).getAsJsonObject();
    }

    @Test
    public void recordsAfterTheCameraPermissionThenPlaysTheVideoAndCloseFinishes() throws Exception {
        open("lr-501", "dl-9001");
        // CAMERA is not granted here, so opening the screen requests it. The test feeds the result
        // back itself after granting the permission.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        String path = record();
        // The file sits directly in the media directory, named after the "fileName" argument plus
        // ".mp4", with a 15 s duration.
        assertEquals(CameraActivity.Companion.getMediaDirectory(activity), new File(path).getParentFile());
        assertEquals(path, new File(path).getParent() + "/" + page().requireArguments().getString("fileName") + ".mp4");
        assertEquals(15, page().requireArguments().getInt("duration"));
        ShadowVideoView player = shadowOf(((AndExoPlayerView) view(R.id.videoPlayer)).getVideoView());
        assertEquals(path, player.getVideoPath());
        // The player is loaded with the same path and starts on its own.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        view(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheAppWhileOnTheCameraClosesTheFlow() {
        // Granting before open() skips the permission request, so the flow goes straight to
        // recording.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open("lr-501", null);
        waitFor(() -> page() instanceof RecordVideoFragment);

        // Pausing and stopping alone finishes the flow. Destroying it afterwards makes tearDown
        // see isDestroyed and skip.
        controller.pause().stop();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void aDeniedCameraStaysOnThePermissionScreenWithAToast() {
        // CAMERA is never granted, so the denied result keeps the permissions page and shows a
        // toast.
        open("lr-501", null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Permission request denied", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof PermissionsFragment);
    }

    @Test
    public void uploadingADeliveryVideoStoresItAndItsThumbnailListsItAndCloses() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open("lr-501", "dl-9001");
        record();
        // The name is read now because it keys both stored files and the thumbnail URL checked
        // below.
        String fileName = page().requireArguments().getString("fileName");

        // The screen is rebuilt while the upload runs: the upload is not started again.
        view(R.id.uploadButton).performClick();
        while (!dialogShows(R.id.uploadingView)) shadowOf(Looper.getMainLooper()).runOneTask();
        // The reference is swapped for the rebuilt activity. The old one is destroyed while the
        // upload is still in flight.
        activity = controller.recreate().get();
        waitFor(() -> dialogShows(R.id.successView));
        // A count of exactly one POST shows that the rebuilt dialog resumed the running upload
        // instead of sending it again.
        assertEquals(1, server.calls().stream().filter("POST /zapp/v1/full-in/load-reports/deliveries/stock-videos"::equals).count());
        ProgressBar progress = dialog().requireView().findViewById(R.id.progressBar);
        waitFor(() -> progress.getProgress() == 100);
        // Stored files sit under the app's files directory in storage/default: the video as
        // fileName.mp4 and the thumbnail as images/thumbs/fileName.png.
        File bucket = new File(app.getFilesDir(), "storage/default");
        assertArrayEquals(CLIP, Files.readAllBytes(new File(bucket, fileName + ".mp4").toPath()));
        assertTrue(new File(bucket, "images/thumbs/" + fileName + ".png").length() > 0);
        assertTrue(server.calls().contains("POST /zapp/v1/full-in/load-reports/deliveries/stock-videos"));
        JsonObject delivery = loadReport().getAsJsonArray("full_in_deliveries").get(0).getAsJsonObject();
        JsonObject video = delivery.getAsJsonArray("delivery_stock_videos").get(0).getAsJsonObject();
        assertEquals("https://storage.backend.example/thumbs/images/thumbs/" + fileName + ".png", video.get("thumb_url").getAsString());
        // The 15000 ms duration is stored as the label "0:15".
        assertEquals("0:15", video.get("duration_label").getAsString());
        assertTrue(delivery.get("has_recorded_single_video").getAsBoolean());
        // Because a delivery id was given, the video goes to the delivery and not to the report's
        // excess list.
        assertEquals(0, loadReport().getAsJsonArray("excess_stock_videos").size());

        // The flow closes itself 1.5 s after the success view appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedUploadShowsTheFailureViewAndRetrySendsTheExcessStockVideo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open("lr-501", null);
        record();
        // An invalid token makes the backend refuse the upload, so the dialog shows the failure
        // view with retry and cancel.
        Session.setToken("expired-session");

        view(R.id.uploadButton).performClick();
        waitFor(() -> dialogShows(R.id.failureView));
        assertTrue(dialogShows(R.id.retryButton) && dialogShows(R.id.cancelButton));

        // Signing in again restores a valid token. Retry resends, and with no delivery id the
        // video goes to the excess-stock-videos endpoint.
        TestBackend.signIn(server, FARHAN);
        dialog().requireView().findViewById(R.id.retryButton).performClick();
        waitFor(() -> dialogShows(R.id.successView));
        JsonArray videos = loadReport().getAsJsonArray("excess_stock_videos");
        assertEquals(1, videos.size());
        assertTrue(server.calls().contains("POST /zapp/v1/full-in/load-reports/excess-stock-videos"));
    }

    @Test
    public void anUnknownLoadReportFailsAndCancelGoesBackToThePlayer() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // "lr-404" is not a seeded report, so the upload fails. Cancel must drop only the dialog
        // and keep the player page open.
        open("lr-404", null);
        record();

        view(R.id.uploadButton).performClick();
        waitFor(() -> dialogShows(R.id.failureView));
        dialog().requireView().findViewById(R.id.cancelButton).performClick();
        waitFor(() -> dialog() == null);

        assertTrue(page() instanceof PlayVideoFragment);
        assertFalse(activity.isFinishing());
        assertEquals(0, loadReport().getAsJsonArray("excess_stock_videos").size());
    }
}
