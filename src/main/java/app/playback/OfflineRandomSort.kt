package app.playback

/**
 * Offline tracks in random order.
 */
object OfflineRandomSort: PlayerState(), KnownPlayerState
