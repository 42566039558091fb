// Stand-in for the fused location provider (a device): fixes come from the host through deliver(Location); one
// process-wide place keeps the last fix and the registered callbacks.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, Handler> callbacks = new LinkedHashMap<>();
    private static Location lastFix;

    FusedLocationProviderClient() {
    }

    /** Host entry point: records the fix as the last one and posts it to every registered callback on its looper. null forgets the last fix. */
    public static synchronized void deliver(Location location) {
        lastFix = location;
        if (location == null) return;
        for (Map.Entry<LocationCallback, Handler> e : callbacks.entrySet()) {
            LocationCallback callback = e.getKey();
            e.getValue().post(() -> {
                boolean registered;
                synchronized (FusedLocationProviderClient.class) { registered = callbacks.containsKey(callback); }
                if (registered) callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            });
        }
    }

    public Task<Location> getLastLocation() {
        synchronized (FusedLocationProviderClient.class) { return Tasks.forResult(lastFix); }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        synchronized (FusedLocationProviderClient.class) {
            callbacks.put(callback, new Handler(looper != null ? looper : Looper.getMainLooper()));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (FusedLocationProviderClient.class) { callbacks.remove(callback); }
        return Tasks.forResult(null);
    }
}
