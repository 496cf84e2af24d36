package time

/**
 * Source of the current time, injected so that time-dependent code can be given another clock.
 */
interface TimeKeeper {

    /**
     * The current time in seconds since the epoch.
     */
    fun now(): Long

    /**
     * The current time in milliseconds since the epoch.
     */
    fun getCurrentTime(): Long
}
