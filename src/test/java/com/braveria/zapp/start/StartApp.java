/*
 * Runs the app's start from the launcher to the role menu, for a person to watch; it asserts
 * nothing. It resolves the launcher intent to its activity, follows the splash to login and grants
 * location. It then taps login with the phone taken from the system property and feeds the sign-in
 * activity's result back to the login screen. If the login starts a screen, the run follows it to
 * the menu, waits for it to load, prints its texts and draws it into a PNG; this drawing relies on
 * the NATIVE graphics mode set on the class.
 */
package com.braveria.zapp.start;

import static com.braveria.zapp.TestBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.braveria.zapp.R;
import com.braveria.zapp.TestBackend;
import com.braveria.zapp.authorization.LoginActivity;
import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The README's start command (not part of the test run: its name does not end in Test): starts the
 * app from its launcher against the backend stand-in, signs in the phone in zapp.stub.phone, opens
 * the role menu, prints each screen's visible texts and saves the menu as target/start/role-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1100dp")
public class StartApp {

    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.endAll();
    }

    @Test
    public void start() throws IOException {
        // Read before the property is set again further down; with no property given, the run
        // signs in the phone that has every role.
        String phone = System.getProperty(FirebaseAuth.STUB_PHONE_PROPERTY, StartTest.EVERY_ROLE);
        // Only resets the backend; the returned server is not needed here.
        TestBackend.fresh();
        Application app = ApplicationProvider.getApplicationContext();
        // The same intent a launcher would send. screenOf turns its component into the activity
        // class to start.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = screens.start(screenOf(launcher), launcher);
        print(splash);

        LoginActivity login = (LoginActivity) screens.next(splash);
        print(login);
        // Granted before the tap, so login goes on to sign-in instead of asking for the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty(FirebaseAuth.STUB_PHONE_PROPERTY, phone);
        System.out.println("-- tap login, signing in " + phone);
        login.findViewById(R.id.loginButton).performClick();
        // Runs the work the tap posted, so the sign-in request has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-in is started for a result. The plain started intent is then dropped, so the
        // wait below only sees what login starts after the sign-in answer.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity();
        // Creating KickoffActivity is enough for it to set a result; that result code and intent
        // go back to login as the sign-in answer.
        KickoffActivity kickoff = Robolectric.buildActivity(KickoffActivity.class, signIn.intent).create().get();
        shadowOf(login).receiveResult(signIn.intent, shadowOf(kickoff).getResultCode(), shadowOf(kickoff).getResultIntent());
        // Login ends either by starting the menu or by showing a dialog, for example for an
        // unknown phone. With no next screen, the run prints the login and its dialog and stops
        // without an image.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || Screens.dialogMessage(login) != null);
        if (shadowOf(login).peekNextStartedActivity() == null) {
            print(login);
            return;
        }

        Activity menu = screens.next(login);
        waitFor(() -> menu.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        print(menu);
        File png = new File("target/start/role-menu.png");
        png.getParentFile().mkdirs();
        View root = menu.getWindow().getDecorView();
        // Sized to the laid-out decor view, whose size follows the w411dp-h1100dp qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- role menu saved as " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenOf(Intent launcher) {
        try {
            return (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen's name, then every text a user can see on it, dialogs included. */
    private static void print(Activity screen) {
        // Runs pending main-thread work first, so dialogs and layout changes are in place before
        // the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        String dialog = screen instanceof FragmentActivity ? Screens.dialogMessage((FragmentActivity) screen) : null;
        if (dialog != null) System.out.println("   [dialog] " + dialog);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped. TextViews with empty text print nothing.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
