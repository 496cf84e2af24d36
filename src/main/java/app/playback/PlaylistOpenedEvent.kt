package app.playback

/**
 * An offline playlist, opened by its id.
 */
data class PlaylistOpenedEvent(val playlistId: Long) : PlayerStateBase()
