/*
 * Data class wrapping a playback duration in milliseconds as a BillingApi subtype.
 */
package playback

data class SupportedPlaybackDuration(
    val durationMilliseconds: Long
) : BillingApi()
