/*
 * Shows a loaded Appodeal interstitial at the "fullscreen" placement, reporting through the given
 * listener.
 */
package app.ads2

import android.app.Activity
import ads.InterstitialAd
import com.appodeal.ads.Appodeal

class AppodealInterstitialAd: InterstitialAd {
    override fun show(activity: Activity, adEventListener: InterstitialAd.AdEventListener) {
        // Callbacks are set before the load check; with nothing loaded, show is skipped.
        Appodeal.setInterstitialCallbacks(AppodealInterstitialCallbacks(adEventListener))
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.show(activity, Appodeal.INTERSTITIAL, "fullscreen")
        }
    }

    override fun canShow(): Boolean {
        return Appodeal.canShow(Appodeal.INTERSTITIAL, "fullscreen")
    }
}
