package com.gardanor.sdk.internal;

import com.gardanor.sdk.AdListener;
import com.gardanor.sdk.AdRequest;
import com.gardanor.sdk.AdType;
import com.gardanor.sdk.AdView;

/**
 * Stand-in for the banner SDK's ad loader, which no registry serves. It loads no ad: every request
 * is answered with onAdFailedToLoad on the registered ad listener, so the app's own fallback runs;
 * the load listener is never called and the loader is never ready.
 */
public class AdLoader {

    private int refreshInterval;
    private AdListener adListener;
    private AdLoadListener loadListener;

    public interface AdLoadListener {
        void onAdLoaded(AdResult result);
    }

    public AdLoader(AdView adView, String appId, AdType adType) {
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setLoadListener(AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setAdRequest(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad();
        }
    }

    public boolean isReady() {
        return false;
    }

    public void destroy() {
        adListener = null;
        loadListener = null;
    }
}
