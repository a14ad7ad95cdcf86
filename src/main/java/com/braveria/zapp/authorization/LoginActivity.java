/*
 * Runs phone-number sign-in that is gated on device location. A button tap asks LoginPermissions
 * for fine location, then the location settings are checked, then the FirebaseUI phone flow runs,
 * then the backend login is called. Request codes steer the callbacks: 3 for the permission
 * prompt, 1 for the location-settings dialog and 2 for the sign-in screen. The verified phone
 * number goes into Session before the backend call, and each failure path ends in a dialog through
 * showError2.
 */
package com.braveria.zapp.authorization;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.braveria.zapp.R;
import com.braveria.zapp.api.ApiClient2;
import com.braveria.zapp.api.Session;
import com.braveria.zapp.base.BaseActivity;
import com.braveria.zapp.model.Placeholder;
import com.braveria.zapp.model.UserSession;
import com.braveria.zapp.selection.SelectionActivity;
import com.braveria.zapp.utils.LocationRequestFactory;

import java.util.Collections;
import java.util.List;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        findViewById(R.id.loginButton).setOnClickListener(this::onLoginButtonClick);
    }

    private void onLoginButtonClick(View view) { LoginPermissions.requestLocationPermission(this); }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so LoginPermissions can continue to requestLocation when request 3 is granted;
        // a denial ends the flow without any message.
        LoginPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    public void requestLocation() { //called when permission is given
        // Asks the settings client whether the device satisfies the request built by
        // LocationRequestFactory; success goes straight to sign-in and failure goes to
        // handleLocationError.
        Task<com.google.android.gms.location.LocationSettingsResponse> task = com.google.android.gms.location.LocationServices.getSettingsClient(this).checkLocationSettings(LocationRequestFactory.buildSettingsRequest());

        task.addOnSuccessListener(this, this::onLocationEnabled);
        task.addOnFailureListener(this, this::handleLocationError);
    }

    private void onLocationEnabled(com.google.android.gms.location.LocationSettingsResponse response) {
        launchFirebaseUi();
    }

    private void handleLocationError(Exception error) {
        // A resolvable failure shows the system dialog asking the user to turn location on, and
        // the answer comes back to onActivityResult with request code 1.
        if (error instanceof ResolvableApiException) {
            try {
                ResolvableApiException resolvable = (ResolvableApiException) error;
                resolvable.startResolutionForResult(this, 1);
            } catch (IntentSender.SendIntentException ignored) {
                // ignore
            }
        } else {
            showError2("Could not enable device location");
        }
    }

    private void launchFirebaseUi() {
        // Phone number is the only sign-in provider, with the country picker preset to the ISO
        // code PK.
        List<AuthUI.IdpConfig> providers = Collections.singletonList(
                new AuthUI.IdpConfig.PhoneBuilder()
                        .setDefaultCountryIso("PK")
                        .build()
        );

        Intent signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setIsSmartLockEnabled(true)
                .setTheme(R.style.FirebaseUiTheme)
                .setAvailableProviders(providers)
                .build();

        startActivityForResult(signInIntent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 is the location-settings dialog: only acceptance continues to sign-in, and a
        // refusal leaves the screen as it is.
        if (requestCode == 1) {
           if (resultCode == RESULT_OK) {
               launchFirebaseUi();
           }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                IdpResponse response = IdpResponse.fromResultIntent(data);
                // A missing response or phone number counts as a failed login and shows the
                // generic message.
                if (response == null || response.getPhoneNumber() == null) {
                    showError2(null);
                } else {
                    Session.setPhone(response.getPhoneNumber());
                    fetchProfile();
                }
            } else {
                showError2(null);
            }
        }
    }

    public void fetchProfile() {
        // The spinner stays visible until onLoginSuccess or handleUnauthorized hides it.
        showProgress(true);

        ApiClient2.getInstance().loginWithCurrentUser(new Placeholder(), this::onLoginSuccess, this::handleNetworkError);
    }

    /**
     * Every network error, whatever its cause, is handled as an unauthorized user.
     */
    private void handleNetworkError(ANError error) throws Exception {
        handleUnauthorized();
    }

    private void handleUnauthorized() {
        showProgress(false);
        // Signing out drops the account that just passed phone verification, so it does not stay
        // signed in after the backend has rejected it.
        FirebaseAuth.getInstance().signOut();
        showError2(getString(R.string.you_are_not_authorized_to_use_this_app));
    }

    private void onLoginSuccess(UserSession session) {
        showProgress(false);
        // The name and token from the backend response are what SessionManager keeps for later
        // screens.
        SessionManager.saveSession(session.getName(), session.getToken());

        Intent intent = new Intent(this, SelectionActivity.class);

        // Clearing the task removes this screen from the back stack, so Back from
        // SelectionActivity does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        
        startActivity(intent);
    }

    private void showProgress(boolean loading) {
        View progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void showError2(String error) {
        // Null or empty text falls back to the login_failed string; for example, showError2(null)
        // after a cancelled sign-in shows that generic message.
        if (error == null || error.isEmpty()) {
            error = getString(R.string.login_failed);
        }

        showError(error);
    }


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
