package app.playback

/**
 * Offline cached tracks.
 */
object OfflineCachedTracksSort: PlayerState(), KnownPlayerState
