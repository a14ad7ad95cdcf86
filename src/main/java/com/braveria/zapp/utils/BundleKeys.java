package com.braveria.zapp.utils;

/**
 * Keys for Prefs and saved state. TOKEN and SESSION_TOKEN name the one session token: Session
 * writes it and the coroutine clients read it.
 */
public final class BundleKeys {
    public static final String SESSION_TOKEN = "session_token";
    public static final String TOKEN = SESSION_TOKEN;
    public static final String SESSION_NAME = "session_name";
    public static final String SESSION_PHONE = "session_phone";
    public static final String SESSION_USER = "session_user";
    public static final String PENDING_RESTORE = "pending_restore";

    private BundleKeys() {
    }
}
