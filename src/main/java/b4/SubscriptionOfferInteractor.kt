package b4

import android.content.Context
import androidx.preference.PreferenceManager
import java.util.concurrent.TimeUnit

/**
 * Remembers when premium was last offered at start, so that the offer comes at most once a day.
 */
class SubscriptionOfferInteractor(private val context: Context) {

    fun canOffer(now: Long): Boolean =
        now - PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY, 0L) >= TimeUnit.DAYS.toMillis(1)

    fun markOffered(now: Long) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY, now).apply()
    }

    private companion object {
        const val KEY = "start_subscription_offer_time"
    }
}
