package playback

/**
 * What happened to a track, as named in a [TrackAnalyticsEvent].
 */
interface TrackEventType {
    val action: String
}
