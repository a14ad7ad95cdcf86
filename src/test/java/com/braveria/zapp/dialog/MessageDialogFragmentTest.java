/*
 * Checks, under Robolectric, that a dialog built with a title, a message and only a positive
 * button shows those texts in its own view, hides the negative button, and on a positive click
 * runs the listener and is removed from the fragment manager. The main looper is drained after
 * show and again after the click, so the fragment transaction and the dismissal have run before
 * the asserts read views or isAdded.
 */
package com.braveria.zapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braveria.zapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogFragmentTest {

    @Test
    public void showsItsTextsAndCallsThePositiveListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An AtomicBoolean lets the lambda record the click, since a local captured by a lambda
        // must be effectively final.
        AtomicBoolean clicked = new AtomicBoolean();

        MessageDialogFragment dialog = new MessageDialogFragment.Builder()
                .setTitle("Sorry")
                .setMessage("Could not load")
                .setPositiveText("OK")
                .setPositiveListener(() -> clicked.set(true))
                .build();
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        assertEquals("Sorry", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Could not load", ((TextView) root.findViewById(R.id.messageTextView)).getText().toString());
        // No negative text was set on the builder, so the negative button is expected to be GONE
        // rather than blank.
        assertEquals(View.GONE, root.findViewById(R.id.btn_negative).getVisibility());

        root.findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(clicked.get());
        assertFalse(dialog.isAdded());
    }
}
