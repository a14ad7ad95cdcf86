/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics), written for this
 * build: nothing is sent anywhere. Each call is written to android.util.Log (tag
 * "FirebaseAnalytics"); the last user id and the user properties are kept in fields of the single
 * instance.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private String userId;
    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setUserId(String id) {
        userId = id;
        Log.i(TAG, "setUserId: " + id);
    }

    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
        Log.i(TAG, "setUserProperty: " + name + " = " + value);
    }
}
