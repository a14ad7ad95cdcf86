package com.braveria.zapp;

import static com.braveria.zapp.TestBackend.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Supplier;

/** What the list screens' tests read from rows and do to them, as a user sees and touches them. */
public final class ListRows {

    private ListRows() {
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Whether a visible text inside the view contains this text. */
    public static boolean has(View view, String text) {
        if (view instanceof TextView) return view.getVisibility() == View.VISIBLE && ((TextView) view).getText().toString().contains(text);
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (has(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The list row showing this text, scrolling the list (down, then back up) until it shows it. */
    public static View row(RecyclerView list, String text) {
        return scrollTo(list, () -> find(list, text));
    }

    public static View scrollTo(RecyclerView list, Supplier<View> row) {
        int[] direction = {1};
        waitFor(() -> {
            if (row.get() != null) return true;
            if (!list.canScrollVertically(direction[0])) direction[0] = -direction[0];
            list.scrollBy(0, direction[0] * 400);
            return false;
        });
        return row.get();
    }

    public static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** A finger drags the row 200 dp to the left and lifts; the list draws between moves as a phone does. */
    public static void swipeLeft(RecyclerView list, View row) {
        float dp = list.getResources().getDisplayMetrics().density;
        float x = row.getRight() - 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 20 * dp, y, 0));
            list.draw(canvas);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 200 * dp, y, 0));
    }
}
