/*
 * Contract for showing an interstitial ad to a listener and releasing it.
 */
package app.ads.display

import android.app.Activity
import ads.InterstitialAd
import ui.contracts.AdvertisementListener

interface AdDisplayer {
    fun show(activity: Activity, listener: AdvertisementListener<InterstitialAd>)
    fun destroy()
}
