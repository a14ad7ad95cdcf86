/*
 * Stand-in for com.firebase.ui.auth.IdpResponse (FirebaseUI Auth), written for this build: reads the
 * phone number that the KickoffActivity stand-in puts in its result Intent.
 */
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    static final String EXTRA_PHONE_NUMBER = "com.firebase.ui.auth.stub.PHONE_NUMBER";

    private final String phoneNumber;

    private IdpResponse(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** Null when the intent is null or carries no sign-in result. */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_PHONE_NUMBER)) {
            return null;
        }
        return new IdpResponse(resultIntent.getStringExtra(EXTRA_PHONE_NUMBER));
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
