package analytics

/**
 * Fixed track lists that a playback can be started from; the screen of the list sets it as the
 * playback context when it comes to front.
 */
enum class PlaybackContext {
    /** The list of top tracks. */
    TOP;

    override fun toString(): String = name.lowercase()
}
