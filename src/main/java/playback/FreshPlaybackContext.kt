package playback

/**
 * Tracks played from the list of new tracks.
 */
object FreshPlaybackContext {
    override fun toString(): String = "fresh"
}
