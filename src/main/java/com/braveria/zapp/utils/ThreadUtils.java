/*
 * Hands work to the main thread through one shared Handler, or to a new thread started for each
 * call.
 */
package com.braveria.zapp.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void runOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        new Thread(runnable).start();
    }
}
