/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderClient (Play-services location),
 * written for this build: no device location is used. requestLocationUpdates reads the system
 * property "zapp.stub.location" ("lat,lng,accuracyMeters", e.g. "31.5204,74.3587,10"; the accuracy
 * may be left out) and posts a LocationResult holding that fix (provider "fused", time now) to the
 * callback through a Handler on the given Looper (the calling thread's looper, or the main looper,
 * when it is null), at once and again every getInterval() of the request. With the property unset
 * or unreadable no fix is delivered, and the callback is told once, through
 * onLocationAvailability, that location is not available. removeLocationUpdates stops the
 * deliveries. Both return an already successful Task. No permission is checked.
 */
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    /** System property with the fix: "lat,lng,accuracyMeters". */
    public static final String STUB_LOCATION_PROPERTY = "zapp.stub.location";

    private static final String TAG = "FusedLocationStub";

    private final Map<LocationCallback, Pending> pending = new HashMap<>();

    public FusedLocationProviderClient(Activity activity) {
    }

    public FusedLocationProviderClient(Context context) {
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Location fix = readFix();
        if (callback == null) {
            return Tasks.forResult(null);
        }
        Looper target = looper != null ? looper : Looper.myLooper();
        if (target == null) {
            target = Looper.getMainLooper();
        }
        final Handler handler = new Handler(target);
        if (fix == null) {
            handler.post(() -> callback.onLocationAvailability(new LocationAvailability(false)));
            return Tasks.forResult(null);
        }
        final Runnable delivery = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    Pending current = pending.get(callback);
                    if (current == null || current.runnable != this) {
                        return;
                    }
                }
                Location now = readFix();
                callback.onLocationResult(LocationResult.create(Collections.singletonList(now != null ? now : fix)));
                if (request.getInterval() > 0) {
                    handler.postDelayed(this, request.getInterval());
                }
            }
        };
        synchronized (pending) {
            pending.put(callback, new Pending(handler, delivery));
        }
        handler.post(delivery);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Pending removed;
        synchronized (pending) {
            removed = pending.remove(callback);
        }
        if (removed != null) {
            removed.handler.removeCallbacks(removed.runnable);
        }
        return Tasks.forResult(null);
    }

    private static Location readFix() {
        String value = System.getProperty(STUB_LOCATION_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.trim().split("\\s*,\\s*");
        try {
            Location location = new Location("fused");
            location.setLatitude(Double.parseDouble(parts[0]));
            location.setLongitude(Double.parseDouble(parts[1]));
            if (parts.length > 2 && !parts[2].isEmpty()) {
                location.setAccuracy(Float.parseFloat(parts[2]));
            }
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            return location;
        } catch (RuntimeException e) {
            Log.w(TAG, "Unreadable " + STUB_LOCATION_PROPERTY + ": " + value, e);
            return null;
        }
    }

    private static final class Pending {
        final Handler handler;
        final Runnable runnable;

        Pending(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }
    }
}
