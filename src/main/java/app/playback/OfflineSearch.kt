package app.playback

/**
 * The search among the tracks on the device.
 */
object OfflineSearch: PlayerState(), KnownPlayerState
