package app.playback

/**
 * The play history (the play queue).
 */
object PlayHistory: PlayerState(), KnownPlayerState
