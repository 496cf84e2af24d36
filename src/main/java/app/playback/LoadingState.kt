package app.playback

/**
 * Stateless singleton; one shared instance stands for every loading player.
 */
object LoadingState: PlayerState(), KnownPlayerState
