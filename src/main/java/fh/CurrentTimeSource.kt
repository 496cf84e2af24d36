package fh

/**
 * Gives the current time in milliseconds.
 */
interface CurrentTimeSource {

    fun getCurrentTime(): Long
}
