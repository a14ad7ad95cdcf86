/*
 * Stand-in for com.google.firebase.auth.GetTokenResult (Firebase Auth), written for this build: holds
 * the id token string made by the FirebaseUser stand-in.
 */
package com.google.firebase.auth;

public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
