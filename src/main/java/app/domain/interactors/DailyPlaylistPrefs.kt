package app.domain.interactors

import android.content.SharedPreferences

class DailyPlaylistPrefs(private val sharedPreferences: SharedPreferences) {
    /**
     * The key is absent until something writes it, so the info counts as required by default.
     */
    fun isDailyPlaylistInfoRequired(): Boolean {
        val dailyPlaylistInfoTag = "isNeedToShowDorveLioInfo"
        return sharedPreferences.getBoolean(dailyPlaylistInfoTag, true);
    }
}
