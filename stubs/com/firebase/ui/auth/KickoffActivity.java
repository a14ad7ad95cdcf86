/*
 * Stand-in for the FirebaseUI Auth sign-in screen (com.firebase.ui.auth.KickoffActivity), written for
 * this build; AuthUI's sign-in intent starts it, and the app manifest must declare it
 * (<activity android:name="com.firebase.ui.auth.KickoffActivity" android:exported="false" />).
 * It shows nothing: on create it signs in the phone number from the system property
 * "zapp.stub.phone" (FirebaseAuth's current user is set) and finishes with RESULT_OK and a result
 * Intent that IdpResponse.fromResultIntent reads; with no phone set it finishes with RESULT_CANCELED
 * and no data.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class KickoffActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUser user = FirebaseAuth.getInstance().signInWithStubPhone();
        if (user == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(IdpResponse.EXTRA_PHONE_NUMBER, user.getPhoneNumber());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
