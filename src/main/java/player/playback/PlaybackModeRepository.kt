/*
 * Stores the three-valued RepeatMode as two preference flags, replay and replay-one, and reads it
 * back from them. Shuffle is passed through unchanged. Nothing is cached, so every read goes back
 * to PlayerPreferencesDataSource.
 */
package player.playback

import e80.UnknownRepeatModeException
import repeat.RepeatMode

class PlaybackModeRepository(
    private val playerPreferences: PlayerPreferencesDataSource
) : PlaybackModeStore {

    override fun setShuffleMode(shuffleMode: Boolean) {
        playerPreferences.setShuffleEnabled(shuffleMode)
    }

    /**
     * Each branch writes both flags, so this method never leaves both true: Off is (false, false),
     * One is (false, true) and All is (true, false). Any other RepeatMode value throws
     * UnknownRepeatModeException.
     */
    override fun setRepeatMode(repeatMode: RepeatMode) {
        if (repeatMode == RepeatMode.Off) {
            playerPreferences.setReplayEnabled(false)
            playerPreferences.setReplayOneEnabled(false)
        } else if (repeatMode == RepeatMode.One) {
            playerPreferences.setReplayEnabled(false)
            playerPreferences.setReplayOneEnabled(true)
        } else if (repeatMode == RepeatMode.All) {
            playerPreferences.setReplayEnabled(true)
            playerPreferences.setReplayOneEnabled(false)
        } else {
            throw UnknownRepeatModeException()
        }
    }

    override fun getRepeatMode(): RepeatMode {
        val replayModeEnabled = playerPreferences.isReplayEnabled()
        val replayOneModeEnabled = playerPreferences.isReplayOneEnabled()

        // Replay-one is checked first, so if both flags are true the mode reads back as One.
        return if (replayOneModeEnabled) {
            RepeatMode.One
        } else if (replayModeEnabled) {
            RepeatMode.All
        } else {
            RepeatMode.Off
        }
    }

    override fun isShuffleMode(): Boolean {
        return playerPreferences.isShuffleEnabled()
    }

}
