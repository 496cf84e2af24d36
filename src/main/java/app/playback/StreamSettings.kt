package app.playback

import android.content.SharedPreferences

/**
 * Settings of the track streams, kept in the app's default preferences.
 */
class StreamSettings(private val preferences: SharedPreferences) {

    /**
     * Whether a track's own plain-http URL may be played; when not, the player streams it through
     * the API's play redirect. Off unless set.
     */
    fun isInsecureUrlAllowed(): Boolean = preferences.getBoolean(KEY_INSECURE_URL_ALLOWED, false)

    companion object {
        const val KEY_INSECURE_URL_ALLOWED = "insecure_url_allowed"
    }
}
