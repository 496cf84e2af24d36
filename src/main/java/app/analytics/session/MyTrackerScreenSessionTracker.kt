/*
 * Sends one MyTracker "Track_screen_session" event per screen visit, keyed by screen and bucketed
 * into five-minute duration ranges.
 */
package app.analytics.session

import com.my.tracker.MyTracker

/**
 * Реализация трекера, отправляющая событие "Track_screen_session" в MyTracker.
 */
class MyTrackerScreenSessionTracker : ScreenSessionTracker {
    override fun sendTrackScreenSessionEvent(screen: String, durationMs: Long, screenId: String?) {
        // Visits shorter than 500 ms send nothing.
        if (durationMs < 500) return

        val minutes = durationMs / 1000.0 / 60.0
        // Ranges are inclusive and checked top-down, so exactly 5.0 minutes gives "0-5_min";
        // 420000 ms is 7.0 minutes and gives "5-10_min".
        val timeRange = when {
            minutes in 0.0..5.0 -> "0-5_min"
            minutes in 5.0..10.0 -> "5-10_min"
            minutes in 10.0..15.0 -> "10-15_min"
            minutes in 15.0..20.0 -> "15-20_min"
            minutes in 20.0..25.0 -> "20-25_min"
            minutes in 25.0..30.0 -> "25-30_min"
            else -> ">30_min"
        }

        // A null or empty screenId keeps the bare screen name; screen "home" with id "42" gives
        // the key "home_42".
        val key = if (screenId.isNullOrEmpty()) screen else "${screen}_$screenId"
        val params = HashMap<String, String>().apply { put(key, timeRange) }

        MyTracker.trackEvent("Track_screen_session", params)
    }
}
