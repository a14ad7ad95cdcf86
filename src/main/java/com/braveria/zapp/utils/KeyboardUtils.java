/*
 * Static view helpers: showing and hiding the soft keyboard for a view, converting dp to whole
 * pixels, and reading the screen height in pixels, which also serves as the scroll threshold.
 */
package com.braveria.zapp.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and display size helpers.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void showKeyboard(Context context, View view) {
        // The view is focused first because the input method is shown for the focused view;
        // SHOW_IMPLICIT only requests the keyboard.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int dpToPx(int dp, Context context) {
        // Example: 3 dp at density 2.75 is 8.25, which rounds to 8 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * How far a list scrolls before its scroll-to-top button shows: one screen.
     */
    public static int getScrollThreshold(Context context) {
        return getScreenHeight(context);
    }
}
