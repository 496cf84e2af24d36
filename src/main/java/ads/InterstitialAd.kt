/*
 * Interstitial ad contract: show may throw and signals completion to the listener.
 */
package ads

import android.app.Activity

interface InterstitialAd {

    fun canShow(): Boolean

    @Throws(Exception::class)
    fun show(activity: Activity, eventListener: AdEventListener)

    interface AdEventListener {
        // Default body is empty, so implementers override it only when needed.
        fun onComplete() { /* do nothing */
        }
    }
}
