package g0

import com.app.tools.time.DurationFormatter

/**
 * A playback position or length in milliseconds as the player shows it, e.g. 215000 gives "03:35".
 */
fun Long.formatTime(): String = DurationFormatter.formatClock(this)
