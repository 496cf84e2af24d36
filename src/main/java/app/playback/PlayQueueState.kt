package app.playback

/**
 * The play history (the play queue).
 */
object PlayQueueState: PlayerState(), KnownPlayerState
