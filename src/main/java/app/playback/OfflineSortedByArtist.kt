package app.playback

/**
 * The device's tracks, sorted by artist.
 */
object OfflineSortedByArtist: PlayerState(), KnownPlayerState
