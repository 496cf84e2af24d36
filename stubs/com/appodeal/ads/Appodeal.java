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

    public static final int BANNER = 4;
    public static final int NATIVE = 512;
    public static final int REWARDED_VIDEO = 128;

    private static BannerCallbacks bannerCallbacks;
    private static NativeCallbacks nativeCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    /**
     * With no networks behind it there is nothing to start.
     */
    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    /**
     * Every requested type fails to load, reported on the callbacks registered for it.
     */
    public static void cache(Activity activity, int adTypes) {
        if ((adTypes & BANNER) == BANNER && bannerCallbacks != null) {
            bannerCallbacks.onBannerFailedToLoad();
        }
        if ((adTypes & INTERSTITIAL) == INTERSTITIAL && interstitialCallbacks != null) {
            interstitialCallbacks.onInterstitialFailedToLoad();
        }
        if ((adTypes & NATIVE) == NATIVE && nativeCallbacks != null) {
            nativeCallbacks.onNativeFailedToLoad();
        }
        if ((adTypes & REWARDED_VIDEO) == REWARDED_VIDEO && rewardedVideoCallbacks != null) {
            rewardedVideoCallbacks.onRewardedVideoFailedToLoad();
        }
    }

    /**
     * The container the loaded banner would be shown in; empty, as none loads.
     */
    public static BannerView getBannerView(Activity activity) {
        return new BannerView(activity);
    }
}
