package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for firebase-crashlytics (the served 18.x/19.x need newer AndroidX than this build): keeps the custom
 * keys and writes each recorded exception, with those keys, to the log instead of sending it.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /**
     * A TreeMap keeps the keys sorted by name, so each logged list reads in the same order; a
     * repeated key replaces its value.
     */
    private final Map<String, String> keys = new TreeMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCustomKey(String key, String value) {
        keys.put(key, value);
    }

    /**
     * Synchronized with setCustomKey so the map is never logged while being written.
     */
    public synchronized void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "non-fatal exception, keys " + keys, throwable);
    }
}
