/*
 * Contract for loading, clearing and destroying a single interstitial ad, exposed as nullable.
 */
package ads.interstitial

import android.app.Activity
import ads.InterstitialAd

interface InterstitialLoader {
    fun load(activity: Activity)

    fun destroy()

    fun reset()

    val interstitial: InterstitialAd?
}
