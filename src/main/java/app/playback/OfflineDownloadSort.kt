package app.playback

/**
 * Offline tracks sorted by download.
 */
object OfflineDownloadSort: PlayerState(), KnownPlayerState
