package app.playback

/**
 * An audio file opened from the system's file manager.
 */
object OfflineSystemFileManager: PlayerState(), KnownPlayerState
