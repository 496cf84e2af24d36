package playback

/**
 * Watches the playback for the track events; it reports only while [isEnabled], which the player
 * screen turns on while it is in front.
 */
object PlaybackMonitorInstance {
    var isEnabled: Boolean = false
}
