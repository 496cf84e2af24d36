package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the crash reporter SDK's key-value call, under the shortened name the code imports
 * (the SDK is not served): the key and value are written to the device log instead of being
 * attached to the next report.
 */
public final class a_2 {

    private static final String TAG = "Crashlytics";

    private a_2() {
    }

    public static void a(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }
}
