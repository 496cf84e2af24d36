package gh

import android.os.Bundle

/**
 * The premium screens' arguments: where the screen was opened from and the premium duration in
 * hours, under the keys the premium screen passes them with.
 */
object PremiumArgs {

    /**
     * openFrom of a premium screen opened from the side menu.
     */
    const val OPEN_FROM_SIDE_MENU = 1

    private const val EXTRA_OPEN_FROM = "extra_open_from"
    private const val EXTRA_DURATION = "extra_duration_in_hours"

    /**
     * 0 when the bundle holds no openFrom.
     */
    fun readOpenFrom(bundle: Bundle): Int = bundle.getInt(EXTRA_OPEN_FROM, 0)

    fun writeOpenFrom(bundle: Bundle, openFrom: Int) {
        bundle.putInt(EXTRA_OPEN_FROM, openFrom)
    }

    fun isFromSideMenu(openFrom: Int): Boolean = openFrom == OPEN_FROM_SIDE_MENU

    /**
     * 0 when the bundle holds no duration.
     */
    fun readDuration(bundle: Bundle): Int = bundle.getInt(EXTRA_DURATION, 0)

    fun writeDuration(bundle: Bundle, durationInHours: Int) {
        bundle.putInt(EXTRA_DURATION, durationInHours)
    }

    /**
     * The side-menu description tells how long the premium lasts, so it shows only with a
     * duration.
     */
    fun isSideMenuDescriptionVisible(durationInHours: Int): Boolean = durationInHours > 0
}
