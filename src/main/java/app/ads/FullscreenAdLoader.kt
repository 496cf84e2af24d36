/*
 * Builds a fullscreen ad view in doRequest, and in show attaches an adapter that turns the view's
 * load and close events into calls on the caller's listener before starting the load. doRequest
 * must run before show. Otherwise adView is null and show loads nothing.
 */
package app.ads

import android.app.Activity
import activity.permission.PermissionRequester
import app.settings3.CookieStore
import ads.InterstitialAd
import app.ads.fullscreen.FullscreenAdView
import ui.contracts.AdsApi
import ui.contracts.AdvertisementListener

class FullscreenAdLoader(
    private val applicationVersionCode: String,
    private val adApiClient: AdsApi,
    private val cookieSettings: CookieStore
) : PermissionRequester() {

    private var adView: FullscreenAdView? = null

    override fun doRequest(activity: Activity) {
        adView = FullscreenAdView(
            activity = activity,
            appVersionCode = applicationVersionCode,
            adApiClient = adApiClient,
            cookieSettings = cookieSettings,
            deviceType = 1,
            testCase = "fullscreenV2"
        )
    }

    override fun show(activity: Activity, listener: AdvertisementListener<InterstitialAd>) {
        super.show(activity, listener)
        // The adapter holds this loader rather than the view, so onLoaded reads whatever adView
        // holds when loading finishes.
        adView?.listener = FullscreenListenerAdapter(listener, this)
        adView?.load()
    }

    override fun destroy() {}

    private class FullscreenListenerAdapter(
        private val listener: AdvertisementListener<InterstitialAd>,
        private val loader: FullscreenAdLoader
    ) : FullscreenAdView.FullscreenAdViewListener {

        override fun onLoaded() {
            // The view itself is delivered as the InterstitialAd. If adView is null, no
            // advertisement is delivered.
            loader.adView?.let { listener.onAdvertisement(it) }
        }

        override fun onClose() {
            listener.onDismissed()
        }
    }
}
