package playqueue

/**
 * Whether the play queue holds any tracks.
 */
enum class PlayQueueState {
    EMPTY,
    FILLED
}
