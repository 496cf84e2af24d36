package app.rules

/**
 * Decides whether and how an item may be played: the playback type of [item].
 */
interface PlaybackRule<T> {
    fun getPlaybackType(item: T): Int
}
