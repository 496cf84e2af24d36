package playback

/**
 * Tracks played from an online content list; [description] names the list.
 */
data class OnlineContentPlaybackContext(val description: String)
