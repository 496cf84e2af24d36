package app.playback

/**
 * Offline tracks sorted by popularity.
 */
object OfflinePopularSort: PlayerState(), KnownPlayerState
