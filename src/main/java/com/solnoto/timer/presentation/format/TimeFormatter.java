package com.solnoto.timer.presentation.format;

import java.util.Locale;

/**
 * Formats a number of seconds as a clock: 3725 gives "1:02:05", 125 gives "02:05".
 */
public class TimeFormatter {

    public String format(int totalSeconds) {
        final int hours = totalSeconds / 3600;
        final int minutes = totalSeconds % 3600 / 60;
        final int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
