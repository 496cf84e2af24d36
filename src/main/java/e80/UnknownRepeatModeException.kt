package e80

/**
 * Thrown when a repeat mode is none of the modes the player stores.
 */
class UnknownRepeatModeException : IllegalArgumentException()
