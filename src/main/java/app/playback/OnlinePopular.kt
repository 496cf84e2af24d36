package app.playback

/**
 * The popular tracks online.
 */
object OnlinePopular: PlayerState(), KnownPlayerState
