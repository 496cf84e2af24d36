package playback

/**
 * Sent when a track is put into a playlist of the user's own.
 */
object PlaylistEventKind : TrackEventType {
    override val action: String = "addToPlaylist"
}
