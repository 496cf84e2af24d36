package jd

/**
 * Source of the current date and time, in milliseconds.
 */
interface DateDataSource {

    fun currentTime(): Long
}
