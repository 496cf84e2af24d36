package com.gardanor.sdk;

/**
 * Told whether the AdView's ad request brought an ad.
 */
public interface AdListener {

    void onAdLoaded();

    void onAdFailedToLoad();
}
