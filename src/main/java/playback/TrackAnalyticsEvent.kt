package playback

/**
 * One track event for the statistics: what happened ([type]) to which track ([data]).
 */
data class TrackAnalyticsEvent(
    val data: TrackEventData,
    val type: TrackEventType,
)
