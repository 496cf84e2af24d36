package app.ads

import android.app.Activity
import activity.permission.PermissionRequester
import ads.InterstitialAd
import app.ads.appodeal.AppodealConfig
import app.ads2.AppodealInterstitialAd
import com.appodeal.ads.Appodeal
import com.appodeal.ads.InterstitialCallbacks
import ui.contracts.AdvertisementListener

/**
 * The ad mediation SDK's interstitial: once one has loaded it is handed on as an
 * AppodealInterstitialAd; when none loads the listener is told of the dismissal.
 */
class AppodealInterstitialSource(
    private val appodealConfig: AppodealConfig
) : PermissionRequester() {

    override fun show(activity: Activity, listener: AdvertisementListener<InterstitialAd>) {
        super.show(activity, listener)
        // Registered before the request, so the load's answer has a receiver.
        Appodeal.setInterstitialCallbacks(object : InterstitialCallbacks {
            override fun onInterstitialLoaded(isPrecache: Boolean) {
                listener.onAdvertisement(AppodealInterstitialAd())
            }

            override fun onInterstitialFailedToLoad() {
                listener.onDismissed()
            }

            override fun onInterstitialShown() {}
            override fun onInterstitialShowFailed() {}
            override fun onInterstitialClicked() {}
            override fun onInterstitialClosed() {}
            override fun onInterstitialExpired() {}
        })
        Appodeal.initialize(activity, appodealConfig.themeId, Appodeal.INTERSTITIAL)
        Appodeal.cache(activity, Appodeal.INTERSTITIAL)
    }

    override fun destroy() {}
}
