package na

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Remembers when the location usability dialog was last shown, so that it is offered at most once
 * a week.
 */
class LocationUsabilityDialogAdConfig(private val context: Context) {

    fun canShow(now: Long): Boolean = now - lastShown() >= WEEK_MILLIS

    fun markShown(now: Long) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY, now).apply()
    }

    private fun lastShown(): Long = PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY, 0L)

    private companion object {
        const val KEY = "location_usability_dialog_shown"
        const val WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000
    }
}
