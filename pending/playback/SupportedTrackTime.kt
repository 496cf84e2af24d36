/*
 * Data class wrapping a track time in milliseconds as a PlaybackTime subtype.
 */
package playback

data class SupportedTrackTime(
    val trackTimeMilliseconds: Long
) : PlaybackTime()
