/*
 * Each getter and setter goes through one static SharedPreferences that stays null until
 * AppConfigBuilder.build runs, so calls made before build throw NullPointerException. Objects pass
 * through getString and putString as JSON text.
 */
package com.braveria.zapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Static access to the app's SharedPreferences, configured once by App through AppConfigBuilder.
 * Objects are stored as Gson JSON.
 */
public final class Prefs {

    private static SharedPreferences preferences;

    private Prefs() {
    }

    public static String getString(String key) {
        // A missing key reads as null.
        return preferences.getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    public static <T> T getObject(String key, Class<T> type) {
        String json = getString(key);
        // A new Gson is made per call. A stored string that is not valid JSON for the type makes
        // fromJson throw.
        return json == null ? null : new Gson().fromJson(json, type);
    }

    public static void putObject(String key, Object value) {
        // A null value is stored as a null string, which the editor treats as removing the key, so
        // getObject then returns null.
        putString(key, value == null ? null : new Gson().toJson(value));
    }

    public static class AppConfigBuilder {
        private Context context;
        private int mode;
        private String prefsName;
        private boolean useDefaultSharedPreference;

        public AppConfigBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * An unset mode stays 0, which is Context.MODE_PRIVATE.
         */
        public AppConfigBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public AppConfigBuilder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        /**
         * When true, prefsName and mode are ignored.
         */
        public AppConfigBuilder setUseDefaultSharedPreference(boolean useDefaultSharedPreference) {
            this.useDefaultSharedPreference = useDefaultSharedPreference;
            return this;
        }

        public void build() {
            // Each build replaces the static instance, so a later build switches every caller to
            // the new preferences.
            preferences = useDefaultSharedPreference
                    ? PreferenceManager.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences(prefsName, mode);
        }
    }
}
