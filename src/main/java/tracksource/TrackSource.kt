package tracksource

/**
 * Gives the tracks that are on offer to be played, e.g. the list the user sees.
 */
interface TrackSource<T> {
    fun getTracks(): List<T>
}
