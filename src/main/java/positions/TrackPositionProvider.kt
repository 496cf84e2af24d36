package positions

/**
 * A list that can tell at which position a track stands in it.
 */
interface TrackPositionProvider {
    /**
     * @return the position of the track with this id, or -1 when it is not in the list.
     */
    fun getTrackPositionById(trackId: Long?): Int
}
