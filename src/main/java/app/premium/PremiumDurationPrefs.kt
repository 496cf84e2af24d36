/*
 * Stores the premium duration as one Long in SharedPreferences; ConfigPropertiesLevel writes it in
 * milliseconds through PremiumDurationSettings.
 */
package app.premium

import android.content.SharedPreferences
import androidx.core.content.edit

class PremiumDurationPrefs(private val sharedPreferences: SharedPreferences) : PremiumDurationSettings {

    override fun setPremiumDuration(duration: Long) {
        // core-ktx edit {} commits with apply() by default, so the write is asynchronous.
        sharedPreferences.edit {
            putLong(PREMIUM_DURATION_KEY, duration)
        }
    }

    override fun getPremiumDuration(): Long {
        return sharedPreferences.getLong(PREMIUM_DURATION_KEY, DEFAULT_PREMIUM_DURATION)
    }

    companion object {
        private const val PREMIUM_DURATION_KEY = "premium_duration_key"
        /**
         * 3,600,000, one hour when read as milliseconds, returned until a value is stored.
         */
        private const val DEFAULT_PREMIUM_DURATION: Long = 60 * 60 * 1000
    }
}
