/*
 * Stand-in for com.firebase.ui.auth.AuthUI (FirebaseUI Auth), written for this build. The sign-in
 * intent it builds starts com.firebase.ui.auth.KickoffActivity (also a stand-in, which the app
 * manifest must declare): that activity signs in the phone number from the system property
 * "zapp.stub.phone" and finishes at once with RESULT_OK (IdpResponse readable through
 * IdpResponse.fromResultIntent), or with RESULT_CANCELED when no phone is set. The providers, theme
 * and Smart Lock setting are kept on the builder and otherwise ignored.
 */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    private static AuthUI instance;

    private AuthUI() {
    }

    public static synchronized AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI();
        }
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** Builds the Intent that starts the KickoffActivity stand-in. */
    public final class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();
        private int theme;
        private boolean smartLockEnabled = true;

        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            if (idpConfigs != null) {
                providers.addAll(idpConfigs);
            }
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            this.smartLockEnabled = enabled;
            return this;
        }

        /** Needs the application context (see the FirebaseApp stand-in); throws if there is none. */
        public Intent build() {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            if (context == null) {
                throw new IllegalStateException("No application context for the sign-in intent");
            }
            return new Intent(context, KickoffActivity.class);
        }
    }

    /** A sign-in provider; only the phone provider is used here. */
    public static final class IdpConfig {
        private final String providerId;
        private final String defaultCountryIso;

        private IdpConfig(String providerId, String defaultCountryIso) {
            this.providerId = providerId;
            this.defaultCountryIso = defaultCountryIso;
        }

        public static class PhoneBuilder {
            private String defaultCountryIso;

            public PhoneBuilder() {
            }

            public PhoneBuilder setDefaultCountryIso(String iso) {
                this.defaultCountryIso = iso;
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig("phone", defaultCountryIso);
            }
        }
    }
}
