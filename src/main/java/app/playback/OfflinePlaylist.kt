package app.playback

/**
 * An offline playlist, opened by its id.
 */
data class OfflinePlaylist(val playlistId: Long) : PlayerStateBase()
