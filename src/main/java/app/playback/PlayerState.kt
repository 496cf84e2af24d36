package app.playback

/**
 * Where playback was started from, as reported with track events. The subtypes are closed, so the
 * name tables in app.source stay exhaustive.
 */
sealed class PlayerState
