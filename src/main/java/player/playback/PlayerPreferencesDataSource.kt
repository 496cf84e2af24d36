package player.playback

/**
 * Holds three independent player flags: replay, replay-one and shuffle. Each flag has its own
 * getter and setter.
 */
interface PlayerPreferencesDataSource {
    /**
     * Is playlist replay mode
     */
    fun isReplayEnabled(): Boolean
    fun setShuffleEnabled(enabled: Boolean)
    fun isReplayOneEnabled(): Boolean
    fun setReplayOneEnabled(enabled: Boolean)
    fun setReplayEnabled(enabled: Boolean)
    fun isShuffleEnabled() : Boolean
}
