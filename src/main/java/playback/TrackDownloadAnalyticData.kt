package playback

import app.playback.PlayerState

/**
 * What a download reports besides its track: the place of the app it was started from and whether
 * the user had a subscription then.
 */
data class TrackDownloadAnalyticData(
    val place: PlayerState,
    val isSubscribed: Boolean
)
