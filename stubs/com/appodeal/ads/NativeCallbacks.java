package com.appodeal.ads;

/**
 * Stand-in for the native ad callbacks of the ad mediation SDK, which no registry serves.
 */
public interface NativeCallbacks {

    void onNativeLoaded();

    void onNativeFailedToLoad();
}
