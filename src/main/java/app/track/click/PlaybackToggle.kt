package app.track.click

/**
 * Pauses what plays, or resumes what is paused.
 */
interface PlaybackToggle {
    fun togglePlayback()
}
