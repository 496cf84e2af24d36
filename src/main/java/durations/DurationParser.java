package durations;

/**
 * Turns a duration written as "mm:ss" or "hh:mm:ss" into milliseconds.
 */
public final class DurationParser {

    private DurationParser() {
    }

    /**
     * Each ":"-separated part multiplies the total so far by 60, so "03:25" gives 205000 and
     * "1:02:03" gives 3723000. A value without ":" is read as seconds. A track stored without a
     * length ("", the track's default) gives 0.
     */
    public static long parse(String duration) {
        long seconds = 0;
        if (duration.trim().isEmpty()) return 0;
        for (String part : duration.trim().split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds * 1000L;
    }
}
