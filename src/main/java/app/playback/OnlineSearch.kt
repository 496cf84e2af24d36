package app.playback

/**
 * Online search results.
 */
object OnlineSearch: PlayerState(), KnownPlayerState
