/*
 * Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth), written for this build: no
 * Google service is reached. Sign-in state is held in memory for the running application (a new
 * Robolectric application starts signed out). Signing in takes the phone number from the system
 * property "zapp.stub.phone", read at the moment of sign-in; the FirebaseUI stand-in
 * (com.firebase.ui.auth.KickoffActivity) does this through signInWithStubPhone(), and tests may call
 * it directly to start signed in. signOut() forgets the user.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

public class FirebaseAuth {

    /** System property holding the phone number that sign-in uses, e.g. "+923001234567". */
    public static final String STUB_PHONE_PROPERTY = "zapp.stub.phone";

    private static FirebaseAuth instance;
    private static Object owner;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        Object app = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || owner != app) {
            instance = new FirebaseAuth();
            owner = app;
        }
        return instance;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * Not part of the real API: signs in the phone number in the system property zapp.stub.phone.
     * Returns the new current user, or null (and changes nothing) when the property is unset or blank.
     */
    public synchronized FirebaseUser signInWithStubPhone() {
        String phone = System.getProperty(STUB_PHONE_PROPERTY);
        if (phone == null || phone.trim().isEmpty()) {
            return null;
        }
        currentUser = new FirebaseUser(phone.trim());
        return currentUser;
    }
}
