package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the crash reporter's SDK, which no registry serves: what the app reports is
 * written to the device log instead of being sent.
 */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal", throwable);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag == null ? TAG : tag, message);
    }
}
