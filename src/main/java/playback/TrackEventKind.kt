package playback

/**
 * Sent when a track is put into the "don't suggest" playlist (id 4).
 */
object TrackEventKind : TrackEventType {
    override val action: String = "addToDontSuggest"
}
