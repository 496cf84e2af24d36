package com.gardanor.sdk.util;

import android.util.Log;

/**
 * The SDK's messages go to the device log.
 */
public final class SdkLogger {

    private SdkLogger() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
