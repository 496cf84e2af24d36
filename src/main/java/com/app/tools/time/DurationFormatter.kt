package com.app.tools.time

import durations.DurationParser
import format.TimeUnits

/**
 * Durations as the player shows them ("mm:ss", with hours in front from one hour on).
 */
object DurationFormatter {

    @JvmStatic
    fun formatDuration(seconds: Long): String = TimeUnits.formatDuration(seconds)

    /**
     * A playback position or length given in milliseconds.
     */
    @JvmStatic
    fun formatClock(millis: Long): String = TimeUnits.formatDuration(millis / 1000L)

    /**
     * "03:35" gives 215 seconds.
     */
    @JvmStatic
    fun parseDuration(duration: String): Long = DurationParser.parse(duration) / 1000L
}
