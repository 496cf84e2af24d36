package app.playback

/**
 * The main screen with the fresh tracks.
 */
object OnlineFresh: PlayerState(), KnownPlayerState
