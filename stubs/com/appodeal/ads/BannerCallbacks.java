package com.appodeal.ads;

/**
 * Stand-in for the banner callbacks of the ad mediation SDK, which no registry serves.
 */
public interface BannerCallbacks {

    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerFailedToLoad();
}
