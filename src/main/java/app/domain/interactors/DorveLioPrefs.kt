package app.domain.interactors

import android.content.SharedPreferences

class DorveLioPrefs(private val sharedPreferences: SharedPreferences) {
    /**
     * The key is absent until something writes it, so the info counts as required by default.
     */
    fun isDorveLioInfoRequired(): Boolean {
        val dorveLioInfoTag = "isNeedToShowDorveLioInfo"
        return sharedPreferences.getBoolean(dorveLioInfoTag, true);
    }
}
