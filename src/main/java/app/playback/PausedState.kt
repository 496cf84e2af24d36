package app.playback

/**
 * Stateless singleton; one shared instance stands for every paused player.
 */
object PausedState: PlayerState(), KnownPlayerState
