// Stand-in for Fast Android Networking's internal client holder: keeps the shared OkHttpClient.
package com.androidnetworking.internal;

import okhttp3.OkHttpClient;

public final class InternalNetworking {

    private static volatile OkHttpClient client;

    private InternalNetworking() {
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static synchronized void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }
}
