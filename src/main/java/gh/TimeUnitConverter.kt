package gh

import java.util.concurrent.TimeUnit

/**
 * Converts a duration in milliseconds to whole units, rounding down.
 */
object TimeUnitConverter {

    enum class DurationUnit {
        HOUR,
        MINUTE,
    }

    fun convert(duration: Long, to: DurationUnit): Long {
        return when (to) {
            DurationUnit.HOUR -> TimeUnit.MILLISECONDS.toHours(duration)
            DurationUnit.MINUTE -> TimeUnit.MILLISECONDS.toMinutes(duration)
        }
    }
}
