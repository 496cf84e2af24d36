package player.playback

import repeat.RepeatMode

/**
 * Turns the two stored repeat flags into one RepeatMode and back, as the player screen sets them:
 * repeat one is stored with replay on, and Off clears both.
 */
class PlaybackModeRepository(
    private val dataSource: PlayerPreferencesDataSource
) : PlaybackModeStore {

    override fun setShuffleMode(shuffleMode: Boolean) {
        dataSource.setShuffleEnabled(shuffleMode)
    }

    override fun setRepeatMode(repeatMode: RepeatMode) {
        dataSource.setReplayEnabled(repeatMode != RepeatMode.Off)
        dataSource.setReplayOneEnabled(repeatMode == RepeatMode.One)
    }

    override fun getRepeatMode(): RepeatMode = when {
        !dataSource.isReplayEnabled() -> RepeatMode.Off
        dataSource.isReplayOneEnabled() -> RepeatMode.One
        else -> RepeatMode.All
    }

    override fun isShuffleMode(): Boolean = dataSource.isShuffleEnabled()
}
