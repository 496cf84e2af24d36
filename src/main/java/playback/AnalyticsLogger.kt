package playback

/**
 * Receives the track events (added, removed, played) for the analytics backends.
 */
interface AnalyticsLogger {
    fun logEvent(event: TrackAnalyticsEvent)
}
