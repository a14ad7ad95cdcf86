// Stand-in for Fast Android Networking's AndroidNetworking: initialize keeps the OkHttpClient that
// every request of this stand-in then runs on (a default client is used when never initialized).
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.internal.InternalNetworking;

import okhttp3.OkHttpClient;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        InternalNetworking.setClient(okHttpClient);
    }
}
