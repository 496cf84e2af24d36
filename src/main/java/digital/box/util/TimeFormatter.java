package digital.box.util;

import java.util.Locale;

/**
 * Formats the audio ad's timers for display.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * Minutes and seconds: 75 gives "1:15", 5 gives "0:05".
     */
    public static String format(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The seconds left before the ad can be closed: 5 gives "5".
     */
    public static String formatCloseCountdown(int seconds) {
        return String.valueOf(seconds);
    }
}
