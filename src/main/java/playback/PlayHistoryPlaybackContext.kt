package playback

/**
 * Tracks played from the play history list.
 */
object PlayHistoryPlaybackContext {
    override fun toString(): String = "play history"
}
