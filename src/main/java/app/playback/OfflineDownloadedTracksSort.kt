package app.playback

/**
 * Offline downloaded tracks.
 */
object OfflineDownloadedTracksSort: PlayerState(), KnownPlayerState
