package playback

/**
 * Tracks played from the track list of one genre; [genreId] is -1 when the genre is not known.
 */
data class GenrePlaybackContext(val genreId: Long)
