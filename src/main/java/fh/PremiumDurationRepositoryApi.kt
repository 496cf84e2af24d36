package fh

/**
 * Gives the premium duration, in milliseconds.
 */
interface Function1Like {

    fun getPremiumDuration(): Long
}
