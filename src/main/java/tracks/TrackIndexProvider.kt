package tracks

/**
 * A list that can tell where a track stands in it.
 */
interface TrackIndexProvider {
    /**
     * @return the index of the track with this id, or -1 when it is not in the list.
     */
    fun indexOfTrackId(trackId: Long?): Int
}
