package repeat

/**
 * Whether playback repeats nothing, the current track, or the whole queue.
 */
enum class RepeatMode {
    Off,
    One,
    All
}
