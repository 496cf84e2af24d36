package playback

/**
 * Sent when a track is taken out of a playlist of the user's own.
 */
object RemoveOtherEvent : TrackEventType {
    override val action: String = "removeFromPlaylist"
}
