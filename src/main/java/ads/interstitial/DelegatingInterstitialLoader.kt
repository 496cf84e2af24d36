/*
 * Base loader that forwards every call and the interstitial property to the wrapped loader, so
 * subclasses override only what they change, as the timed loader does with load.
 */
package ads.interstitial

import android.app.Activity
import ads.InterstitialAd

abstract class DelegatingInterstitialLoader(private val wrapper: InterstitialLoader) :
    InterstitialLoader {

    override fun load(activity: Activity) {
        this.wrapper.load(activity)
    }

    override fun destroy() {
        this.wrapper.destroy()
    }

    override fun reset() {
        this.wrapper.reset()
    }

    override val interstitial: InterstitialAd?
        get() = this.wrapper.interstitial
}
