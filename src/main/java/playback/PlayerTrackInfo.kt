package playback

import app.playback.PlayerState

/**
 * What the player last played, as kept in the preferences: the track and its artist, how far it
 * played, its length, whether it was cached, and where playback was started from.
 */
data class PlayerTrackInfo(
    val trackId: Long,
    val artistId: Long,
    val playbackDuration: Long,
    val trackDurationMillis: Long,
    val cached: Boolean,
    val playerState: PlayerState,
)
