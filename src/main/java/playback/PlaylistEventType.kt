package playback

/**
 * Sent when a track is put into the favourites playlist (id 1).
 */
object PlaylistEventType : TrackEventType {
    override val action: String = "addToFavorites"
}
