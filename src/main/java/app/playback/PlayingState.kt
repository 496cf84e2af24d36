package app.playback

/**
 * Stateless singleton; one shared instance stands for every playing player.
 */
object PlayingState: PlayerState(), KnownPlayerState
