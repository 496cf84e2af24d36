package com.appodeal.ads;

/**
 * Stand-in for the rewarded video callbacks of the ad mediation SDK, which no registry serves.
 */
public interface RewardedVideoCallbacks {

    void onRewardedVideoLoaded(boolean isPrecache);

    void onRewardedVideoFailedToLoad();

    void onRewardedVideoShowFailed();

    void onRewardedVideoFinished(double amount, String name);

    void onRewardedVideoClosed(boolean finished);
}
