package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

/**
 * Stand-in for the video ad SDK's entry point, which no registry serves. With no SDK present it
 * never becomes initialised: every init is answered with onError on the given callback, so the
 * app's own fallbacks run.
 */
public final class Vungle {

    private Vungle() {
    }

    public static boolean isInitialized() {
        return false;
    }

    public static void init(String appId, Context context, InitCallback callback) {
        callback.onError(new VungleException("The video ad SDK is not present"));
    }
}
