/*
 * Shows the interstitial held by the loader and reports its progress to a callback. A missing ad
 * or one that cannot show calls onFinished straight away without onStarted. An exception thrown
 * after onStarted still ends in onFinished. When the ad completes, the loader is reset and the
 * show time and showing flag are stored before onFinished is called.
 */
package ads.interstitial

import android.app.Activity
import ads.InterstitialAd
import app.settings3.AppSettings

internal class AdInterstitialShower(
    private val interstitialLoader: InterstitialLoader,
    private val adPreferences: AppSettings
) : InterstitialShower {

    override fun preload(currentActivity: Activity) {
        interstitialLoader.load(currentActivity)
    }

    override fun show(
        currentActivity: Activity,
        listener: InterstitialShower.ShowCallback
    ) {
        val interstitial: InterstitialAd? = interstitialLoader.interstitial

        if (interstitial == null) {
            listener.onFinished()
            return
        }

        if (!interstitial.canShow()) {
            listener.onFinished()
            return
        }

        try {
            listener.onStarted()

            interstitial.show(currentActivity, object : InterstitialAd.AdEventListener {
                override fun onComplete() {
                    // Clearing the used ad returns the loader to empty, so the next preload can
                    // request a new one.
                    interstitialLoader.reset()
                    adPreferences.setTime(System.currentTimeMillis())
                    adPreferences.setShowing(true)
                    listener.onFinished()
                }
            })
        } catch (e: Exception) {
            listener.onFinished()
        }
    }

    override fun release() {
        interstitialLoader.destroy()
    }
}
