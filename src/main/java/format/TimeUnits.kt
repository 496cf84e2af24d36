package format

/**
 * Conversions between seconds, milliseconds and the "mm:ss" text that track durations are shown
 * and stored in.
 */
object TimeUnits {

    /**
     * 215 gives "03:35"; an hour or more adds the hours in front, so 3725 gives "1:02:05".
     */
    @JvmStatic
    fun formatDuration(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format("%02d:%02d", minutes, secs)
        }
    }

    @JvmStatic
    fun toMillis(seconds: Long): Long = seconds * 1000L
}
