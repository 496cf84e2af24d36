/*
 * Maps a banner or interstitial priority type to a one-entry priority string. The string is filled
 * only when the matching flag in AppSettings is on, and is empty otherwise, including for unknown
 * types.
 */
package preferences

import app.settings3.AppSettings
import app.settings3.TypeConfigSource

class AdPriority(
        private val adPreferences: AppSettings
) : TypeConfigSource {

    /**
     * Type names are matched exactly, with case, and any other type gets an empty string.
     */
    override fun getConfigString(type: String): String {
        return when (type) {
            BANNER_PRIORITY -> getDownloadPriority()
            INTERSTITIAL_PRIORITY -> getOfflinePriority()
            else -> ""
        }
    }

    private fun getOfflinePriority(): String {
        return if (adPreferences.isOfflineEnabled()) {
            AFINITY
        } else ""
    }

    private fun getDownloadPriority(): String {
        return if (adPreferences.isDownloadEnabled()) {
            AFINITY
        } else ""
    }

    companion object {
        private const val BANNER_PRIORITY = "BANNER_PRIORITY"
        private const val INTERSTITIAL_PRIORITY = "INTERSTITIAL_PRIORITY"
        private const val AFINITY = "adzaycev"
    }
}
