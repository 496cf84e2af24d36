package player.playback

import android.content.SharedPreferences

/**
 * Keeps the shuffle and repeat flags in the given preferences, under the keys the player screen
 * reads them from (replay, replay_one, shuffle).
 */
class SharedPreferencesPlayerPreferencesDataSource(
    private val preferences: SharedPreferences
) : PlayerPreferencesDataSource {

    override fun isReplayEnabled(): Boolean = preferences.getBoolean(REPLAY, false)

    override fun setShuffleEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(SHUFFLE, enabled).apply()
    }

    override fun isReplayOneEnabled(): Boolean = preferences.getBoolean(REPLAY_ONE, false)

    override fun setReplayOneEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(REPLAY_ONE, enabled).apply()
    }

    override fun setReplayEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(REPLAY, enabled).apply()
    }

    override fun isShuffleEnabled(): Boolean = preferences.getBoolean(SHUFFLE, false)

    private companion object {
        const val REPLAY = "replay"
        const val REPLAY_ONE = "replay_one"
        const val SHUFFLE = "shuffle"
    }
}
