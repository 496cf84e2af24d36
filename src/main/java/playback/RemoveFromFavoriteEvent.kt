package playback

/**
 * Sent when a track is taken out of the "don't suggest" playlist (id 4).
 */
object RemoveFromFavoriteEvent : TrackEventType {
    override val action: String = "removeFromDontSuggest"
}
