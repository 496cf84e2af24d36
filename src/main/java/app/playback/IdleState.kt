package app.playback

/**
 * Stateless singleton; one shared instance stands for every idle player.
 */
object IdleState: PlayerState(), KnownPlayerState
