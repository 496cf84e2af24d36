package w4

/**
 * The playback contexts of tracks that were not started from one of the app's lists.
 */
object PlaybackContextProvider {

    /**
     * The context of a queue made outside the app's lists, such as the folder of a file that
     * another app opened.
     */
    fun defaultContext(): Any = DefaultPlaybackContext
}

/**
 * Tracks played from outside the app's lists.
 */
object DefaultPlaybackContext {
    override fun toString(): String = "default"
}
