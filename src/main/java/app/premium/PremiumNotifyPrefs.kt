/*
 * Keeps one Boolean flag in SharedPreferences that reads as true until setPremiumNotify first
 * writes it. Writes go through core-ktx edit, which applies them asynchronously.
 */
package app.premium

import android.content.SharedPreferences
import androidx.core.content.edit

class PremiumNotifyPrefs(private val sharedPreferences: SharedPreferences) : PremiumNotifySettings {

    override fun isPremiumNotify(): Boolean {
        return sharedPreferences.getBoolean(PREMIUM_NOTIFY_KEY, true)
    }

    override fun setPremiumNotify(isNeedNotify: Boolean) {
        sharedPreferences.edit {
            putBoolean(PREMIUM_NOTIFY_KEY, isNeedNotify)
        }
    }

    companion object {
        private const val PREMIUM_NOTIFY_KEY = "premium_notify_key"
    }
}
