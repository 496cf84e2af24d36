package playback

/**
 * Sent when a track is taken out of the favourites playlist (id 1).
 */
object RemoveFromPlaylistEvent : TrackEventType {
    override val action: String = "removeFromFavorites"
}
