package com.app.warningdialog.domain

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.preference.PreferenceManager
import com.app.settings.store.SharedPreferencesWarningStore

/**
 * Tells the start warning whether the device streams over a mobile network, whether the user asked
 * not to see a warning again, and when it was last shown.
 */
class WarningDialogInteractor(private val context: Context) {

    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(context)

    fun isOnCellularNetwork(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    fun isNoMoreWarning(tag: String): Boolean = SharedPreferencesWarningStore(preferences, tag).noMoreWarning

    fun getLastShownTime(tag: String): Long = preferences.getLong("$tag.shown", 0L)

    fun setLastShownTime(tag: String, time: Long) {
        preferences.edit().putLong("$tag.shown", time).apply()
    }
}
