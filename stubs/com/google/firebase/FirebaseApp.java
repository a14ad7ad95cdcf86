/*
 * Stand-in for com.google.firebase.FirebaseApp (Firebase core), written for this build: no Google
 * services are reached. It only gives the other Firebase stand-ins (Remote Config, Storage, Auth,
 * Analytics) the application Context. The context is looked up afresh on each call through
 * android.app.ActivityThread.currentApplication() (by reflection), so every Robolectric test gets its
 * own application; a context given to initializeApp is the fallback when that lookup finds none.
 */
package com.google.firebase;

import android.content.Context;

import java.lang.reflect.Method;

public class FirebaseApp {

    private static final Object LOCK = new Object();
    private static FirebaseApp instance;
    private static Context fallbackContext;

    private FirebaseApp() {
    }

    /** Records the application context (used when ActivityThread has none) and returns the app. */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (LOCK) {
            if (context != null) {
                Context app = context.getApplicationContext();
                fallbackContext = app != null ? app : context;
            }
            return getInstance();
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new FirebaseApp();
            }
            return instance;
        }
    }

    /** The running application, or null when none can be found (plain JVM without Robolectric). */
    public Context getApplicationContext() {
        Context current = currentApplication();
        if (current != null) {
            return current;
        }
        synchronized (LOCK) {
            return fallbackContext;
        }
    }

    private static Context currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            Object app = method.invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
