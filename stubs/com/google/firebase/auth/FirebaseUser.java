/*
 * Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth), written for this build. A user
 * is only a phone number; its id token is "stub-token:" + phone, the value the backend stand-in
 * accepts at login. Made only by the FirebaseAuth stand-in.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** Completes successfully at once (listeners run on the main looper) with "stub-token:" + phone. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("stub-token:" + phoneNumber));
    }
}
