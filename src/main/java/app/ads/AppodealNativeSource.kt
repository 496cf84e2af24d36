package app.ads

import android.app.Activity
import ads2.ActivityAdController
import ads2.NativeAdCallbacks
import app.ads.appodeal.AppodealConfig
import app.settings3.AppSettings
import com.appodeal.ads.Appodeal
import com.appodeal.ads.NativeCallbacks

/**
 * The ad mediation SDK's native ads. With native auto-cache on (the "nativeAutoCache" setting) the
 * SDK loads them by itself once it runs; otherwise they are requested when an activity first shows
 * the ads. The SDK's load and failure are passed to the callbacks given last.
 */
class AppodealNativeSource(
    private val appodealConfig: AppodealConfig,
    private val adPreferences: AppSettings
) : ActivityAdController() {

    private var callbacks: NativeAdCallbacks? = null

    override fun loadWithCallbacks(nativeAdsListener: NativeAdCallbacks?) {
        callbacks = nativeAdsListener
        load()
    }

    override fun load() {
        Appodeal.setNativeCallbacks(object : NativeCallbacks {
            override fun onNativeLoaded() {
                callbacks?.onAdsReady()
            }

            override fun onNativeFailedToLoad() {
                callbacks?.onNativeFailedToLoad()
            }
        })
    }

    override fun onShow(activity: Activity) {
        Appodeal.initialize(activity, appodealConfig.themeId, Appodeal.NATIVE)
        if (!adPreferences.isAdsEnabled()) {
            Appodeal.cache(activity, Appodeal.NATIVE)
        }
    }
}
