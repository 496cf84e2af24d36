package app.playback

/**
 * Offline tracks by folder.
 */
object OfflineFolders: PlayerState(), KnownPlayerState
