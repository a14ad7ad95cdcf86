package com.braveria.zapp.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braveria.zapp.R;
import com.braveria.zapp.authorization.SessionManager;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.selection.SelectionActivity;
import com.braveria.zapp.splash.SplashActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import zappbackend.BackendServer;

/** Starts the app's screens as the app starts them, one after the other, and ends them all at the end. */
final class Screens {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Starts the screen the given one asked for last. */
    @SuppressWarnings("unchecked")
    Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The phone signed in on the sign-in stand-in and on the backend, as after a login; then the splash opens the menu. */
    SelectionActivity openMenu(BackendServer server, String phone) {
        System.setProperty(FirebaseAuth.STUB_PHONE_PROPERTY, phone);
        FirebaseAuth.getInstance().signInWithStubPhone();
        SessionManager.saveSession(server.user(phone).get("name").getAsString(), server.signIn(phone));
        return (SelectionActivity) next(start(SplashActivity.class, null));
    }

    void endAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = started.get(i);
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        System.clearProperty(FirebaseAuth.STUB_PHONE_PROPERTY);
    }

    /** The message of the dialog the screen shows, or null. */
    static String dialogMessage(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        String message = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageDialogFragment && fragment.isAdded()) {
                message = ((TextView) fragment.getView().findViewById(R.id.messageTextView)).getText().toString();
            }
        }
        return message;
    }

    static void clickDialogButton(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageDialogFragment) fragment.getView().findViewById(R.id.btn_positive).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
