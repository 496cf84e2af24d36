package w4

/**
 * Tracks played from the track list of the artist [artistId].
 */
data class ArtistPlaybackContext(val artistId: Long)
