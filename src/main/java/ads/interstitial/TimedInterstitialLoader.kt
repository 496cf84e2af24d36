/*
 * Delegating loader that lets load through only after the configured interval has passed since the
 * stored end time.
 */
package ads.interstitial

import android.app.Activity
import time.TimeKeeper
import format.TimeUnits
import app.settings3.AppSettings
import app.timing.TimestampStore

internal class TimedInterstitialLoader(
    interstitialLoader: InterstitialLoader,
    private val adPreferences: AppSettings,
    private val timeKeeper: TimeKeeper,
    private val appTimeRepository: TimestampStore
) : DelegatingInterstitialLoader(interstitialLoader) {

    override fun load(activity: Activity) {
        if (canShowAd()) {
            super.load(activity)
        }
    }

    private fun getNextAdTime(): Long {
        return TimeUnits.toMillis(appTimeRepository.getEndTime()) + adPreferences.getIntervalMillis()
    }

    private fun canShowAd(): Boolean {
        // If the end time converts to 1,000 ms and the interval is 60,000 ms, loading is allowed
        // only once the current time exceeds 61,000 ms.
        return getNextAdTime() < timeKeeper.getCurrentTime()
    }
}
