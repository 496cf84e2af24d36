/*
 * Turns Appodeal interstitial callbacks into onComplete calls on one listener: closing, show
 * failure and expiry each call it, while load, load failure, shown and click events are ignored.
 */
package app.ads2

import ads.InterstitialAd
import com.appodeal.ads.InterstitialCallbacks

class AppodealInterstitialCallbacks(private val adEventListener: InterstitialAd.AdEventListener): InterstitialCallbacks {
    override fun onInterstitialLoaded(isPrecache: Boolean) {

    }

    override fun onInterstitialFailedToLoad() {

    }

    override fun onInterstitialShown() {

    }

    override fun onInterstitialShowFailed() {
        adEventListener.onComplete()
    }

    override fun onInterstitialClicked() {

    }

    override fun onInterstitialClosed() {
        adEventListener.onComplete()
    }

    override fun onInterstitialExpired() {
        adEventListener.onComplete()
    }
}
