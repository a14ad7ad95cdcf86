package com.braveria.zapp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.lifecycle.LiveData;

/**
 * Whether the device is online, as LiveData: it listens for connectivity changes while it has
 * active observers, and gives the current state when it becomes active.
 */
public class NetworkMonitor extends LiveData<Boolean> {

    private final Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    public Boolean isConnected() {
        return getValue();
    }

    private void update() {
        boolean connected = NetworkUtils.isConnected(context);
        if (!Boolean.valueOf(connected).equals(getValue())) {
            setValue(connected);
        }
    }

    @Override
    protected void onActive() {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        update();
    }

    @Override
    protected void onInactive() {
        context.unregisterReceiver(receiver);
    }
}
