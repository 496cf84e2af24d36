package app.ads.fullscreen

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import ads.InterstitialAd
import app.ads.HouseAdRequests
import app.ads2.ZNAd
import app.settings3.CookieStore
import com.app.ui.activity.ZInterstitialActivity
import ui.contracts.AdsApi
import java.net.URLEncoder

/**
 * The in-house ad server's full-screen ad: load() asks the server for one ad of the testCase
 * placement, and show() puts its page on the interstitial screen.
 */
class FullscreenAdView(
    private val activity: Activity,
    private val appVersionCode: String,
    private val adApiClient: AdsApi,
    private val cookieSettings: CookieStore,
    private val deviceType: Int,
    private val testCase: String
) : InterstitialAd {

    /**
     * onLoaded when an ad has loaded; onClose when the load ends without an ad to show.
     */
    interface FullscreenAdViewListener {
        fun onLoaded()
        fun onClose()
    }

    var listener: FullscreenAdViewListener? = null

    private var ad: ZNAd? = null

    fun load() {
        HouseAdRequests.request(
            adsApi = adApiClient,
            cookieStore = cookieSettings,
            placement = testCase,
            versionCode = appVersionCode,
            extra = mapOf("deviceType" to deviceType)
        ) { loaded ->
            ad = loaded
            if (loaded != null) {
                listener?.onLoaded()
            } else {
                listener?.onClose()
            }
        }
    }

    override fun canShow(): Boolean = ad != null

    /**
     * The ad's page opens on the interstitial screen; the event listener completes when that
     * screen is gone.
     */
    override fun show(activity: Activity, eventListener: InterstitialAd.AdEventListener) {
        val ad = this.ad ?: throw IllegalStateException("No full-screen ad is loaded")
        val application = activity.application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(destroyed: Activity) {
                if (destroyed is ZInterstitialActivity) {
                    application.unregisterActivityLifecycleCallbacks(this)
                    eventListener.onComplete()
                }
            }

            override fun onActivityCreated(created: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(started: Activity) {}
            override fun onActivityResumed(resumed: Activity) {}
            override fun onActivityPaused(paused: Activity) {}
            override fun onActivityStopped(stopped: Activity) {}
            override fun onActivitySaveInstanceState(saved: Activity, outState: Bundle) {}
        })
        val intent = Intent(activity, ZInterstitialActivity::class.java)
            .putExtra("ZINTERSTITIAL_DATA", URLEncoder.encode(ad.code, "utf-8").replace("+", " "))
            .putExtra("ZINTERSTITIAL_MIME", "text/html")
            .putExtra("ZINTERSTITIAL_ENCODING", "en_US")
        activity.startActivity(intent)
        HouseAdRequests.track(adApiClient, ad.onShow)
        // The ad is shown once; the next show needs a new load.
        this.ad = null
    }
}
