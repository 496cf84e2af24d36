package com.appodeal.ads;

import android.app.Activity;

/**
 * Stand-in for the ad mediation SDK's entry point, which no registry serves. It loads no ad:
 * nothing is ever loaded or showable, and a show request is answered with a show failure through
 * the registered interstitial callbacks, so the app's own fallbacks run.
 */
public final class Appodeal {

    public static final int INTERSTITIAL = 3;

    private static InterstitialCallbacks interstitialCallbacks;

    private Appodeal() {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static boolean canShow(int adTypes, String placement) {
        return false;
    }

    public static boolean show(Activity activity, int adTypes, String placement) {
        if (adTypes == INTERSTITIAL && interstitialCallbacks != null) {
            interstitialCallbacks.onInterstitialShowFailed();
        }
        return false;
    }

    /**
     * With no networks to pass it to, the user id goes nowhere.
     */
    public static void setUserId(String id) {
    }
}
