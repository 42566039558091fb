package com.google.firebase.installations;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Installations (firebase-installations), because there is no Firebase server
 * here: the installation id is made on the device (a random UUID), kept in SharedPreferences, and
 * forgotten by delete(). Only the members the app calls.
 */
public class FirebaseInstallations {
    private static final String KEY = "installation_id";
    private final SharedPreferences prefs;

    private FirebaseInstallations(Application app) {
        prefs = app.getSharedPreferences("firebase_installations", 0);
    }

    /** Like the real one it needs no Context: it uses the running Application. */
    public static FirebaseInstallations getInstance() {
        try {
            return new FirebaseInstallations((Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running Application", e);
        }
    }

    public synchronized Task<String> getId() {
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).apply();
        }
        return Tasks.forResult(id);
    }

    public Task<Void> delete() {
        prefs.edit().remove(KEY).apply();
        return Tasks.forResult(null);
    }
}
