/*
 * Stores the interval passed to setRefreshInterval in SharedPreferences with apply(). This class
 * writes that key but never reads it.
 */
package preferences

import android.content.SharedPreferences
import app.settings3.IntervalConfigurable

class InterstitialDownloadPreferences(
        private val mSharedPreferences : SharedPreferences
) : IntervalConfigurable {

    override fun setRefreshInterval(interval: Int) {
        mSharedPreferences.edit().putInt(INTERSTITIAL_DOWNLOAD_CLICKS_INTERVAL, interval).apply()
    }

    companion object {

        private const val INTERSTITIAL_DOWNLOAD_CLICKS_INTERVAL = "INTERSTITIAL_DOWNLOAD_CLICKS_INTERVAL"
    }
}
