/*
 * Keeps the signed-in user's token, name, phone and homepage data in Prefs under BundleKeys
 * entries, reading or writing them on every call with no copy held in memory.
 */
package com.braveria.zapp.api;

import com.braveria.zapp.model.delivery.HomepageResponse;
import com.braveria.zapp.utils.BundleKeys;
import com.braveria.zapp.utils.Prefs;

public abstract class Session {

    public static HomepageResponse getUser() {
        return Prefs.getObject(BundleKeys.SESSION_USER, HomepageResponse.class);
    }

    public static String getName() {
        return Prefs.getString(BundleKeys.SESSION_NAME);
    }
    public static String getPhone() {
        return Prefs.getString(BundleKeys.SESSION_PHONE);
    }

    /**
     * Joins phone and name: phone 0123 and name Ann give (0123) Ann.
     */
    public static String getDisplayName() {
        return "(" + getPhone() + ") " + getName();
    }

    /**
     * ApiClient calls this for the token header of each request.
     */
    public static String getToken() {
        return Prefs.getString(BundleKeys.SESSION_TOKEN);
    }

    public static void setUser(HomepageResponse session) {
        Prefs.putObject(BundleKeys.SESSION_USER, session);
    }


    public static void setName(String sessionName) {
        Prefs.putString(BundleKeys.SESSION_NAME, sessionName);
    }

    public static void setPhone(String sessionPhone) {
        Prefs.putString(BundleKeys.SESSION_PHONE, sessionPhone);
    }

    public static void setToken(String sessionToken) {
        Prefs.putString(BundleKeys.SESSION_TOKEN, sessionToken);
    }

    /**
     * Passes null for each of the four entries through the same setters used to store them.
     */
    public static void clear() {
        setToken(null);
        setName(null);
        setPhone(null);
        setUser(null);
    }
}
