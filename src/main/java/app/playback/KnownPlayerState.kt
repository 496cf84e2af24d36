package app.playback

/**
 * Marks the singleton states, whose place needs no id.
 */
interface KnownPlayerState
