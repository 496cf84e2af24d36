/*
 * Stores the replay, replay-one and shuffle flags in SharedPreferences under the keys "isReplay",
 * "isReplayOne" and "isShuffle". Writes use apply(), so they are saved to disk asynchronously.
 */
package player.playback

import android.content.SharedPreferences

class SharedPreferencesPlayerPreferences(private val sharedPreferences: SharedPreferences) :
    PlayerPreferencesDataSource {

    companion object {}

    /**
     * Is playlist replay mode
     */
    override fun isReplayEnabled(): Boolean {
        // The default is true, while replay-one defaults to false. With nothing stored,
        // PlaybackModeRepository therefore reports RepeatMode.All.
        return sharedPreferences.getBoolean("isReplay", true)
    }

    override fun setShuffleEnabled(enabled: Boolean) {
        sharedPreferences
            .edit()
            .putBoolean("isShuffle", enabled)
            .apply()
    }

    override fun isReplayOneEnabled(): Boolean {
        return sharedPreferences.getBoolean("isReplayOne", false)
    }

    override fun setReplayOneEnabled(enabled: Boolean) {
        sharedPreferences
            .edit()
            .putBoolean("isReplayOne", enabled)
            .apply()
    }

    override fun setReplayEnabled(enabled: Boolean) {
        sharedPreferences
            .edit()
            .putBoolean("isReplay", enabled)
            .apply()
    }

    override fun isShuffleEnabled(): Boolean {
        return sharedPreferences.getBoolean("isShuffle", false)
    }

}
