/*
 * Contract to preload, show and release interstitials, reporting show start and finish through a
 * callback.
 */
package ads.interstitial

import android.app.Activity

interface InterstitialShower {
    fun preload(currentActivity: Activity)
    fun show(currentActivity: Activity, listener: ShowCallback)

    fun release()
    abstract class ShowCallback {
        abstract fun onFinished()

        abstract fun onStarted()
    }
}
