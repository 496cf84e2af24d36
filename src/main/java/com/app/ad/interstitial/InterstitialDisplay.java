package com.app.ad.interstitial;

import android.app.Activity;

import javax.annotation.Nonnull;

/**
 * A loaded interstitial that can put itself on screen over the given activity.
 */
public interface InterstitialDisplay {

    void show(@Nonnull Activity activity) throws Exception;
}
