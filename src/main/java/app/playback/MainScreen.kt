package app.playback

/**
 * The main screen with the fresh tracks.
 */
object MainScreen: PlayerState(), KnownPlayerState
