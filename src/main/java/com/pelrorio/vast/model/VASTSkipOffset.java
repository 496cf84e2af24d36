package com.pelrorio.vast.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The skipoffset of a linear VAST ad: either a time from the start ("00:00:05" or "00:00:05.500")
 * or a share of the duration ("25%").
 */
public class VASTSkipOffset {

    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d{1,2}):(\\d{1,2})(?:\\.(\\d{1,3}))?");
    private static final Pattern PERCENT = Pattern.compile("(\\d+(?:\\.\\d+)?)%");

    /**
     * True when value is a percentage of the duration, false when it is a time in millis.
     */
    public final boolean percent;
    public final double value;

    public VASTSkipOffset(final boolean percent, final double value) {
        this.percent = percent;
        this.value = value;
    }

    /**
     * Null for a missing or malformed attribute. Millis are right-padded: ".5" is 500 ms.
     */
    public static VASTSkipOffset parse(final String attribute) {
        if (attribute == null) {
            return null;
        }
        String text = attribute.trim();
        Matcher percentMatcher = PERCENT.matcher(text);
        if (percentMatcher.matches()) {
            return new VASTSkipOffset(true, Double.parseDouble(percentMatcher.group(1)));
        }
        Matcher timeMatcher = TIME.matcher(text);
        if (timeMatcher.matches()) {
            long millis = (Long.parseLong(timeMatcher.group(1)) * 3600
                    + Long.parseLong(timeMatcher.group(2)) * 60
                    + Long.parseLong(timeMatcher.group(3))) * 1000;
            String fraction = timeMatcher.group(4);
            if (fraction != null) {
                StringBuilder padded = new StringBuilder(fraction);
                while (padded.length() < 3) {
                    padded.append('0');
                }
                millis += Long.parseLong(padded.toString());
            }
            return new VASTSkipOffset(false, millis);
        }
        return null;
    }

    /**
     * Whether playback at position (millis) of an ad lasting duration (millis) has passed the
     * offset. A percentage is never reached while the duration is unknown (0 or less): 25% of
     * 40000 is reached at 10000.
     */
    public static boolean isReached(final VASTSkipOffset offset, final int position, final int duration) {
        if (offset.percent) {
            return duration > 0 && position * 100.0 >= offset.value * duration;
        }
        return position >= offset.value;
    }
}
