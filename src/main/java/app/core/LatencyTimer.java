/*
 * Measures wall-clock milliseconds between start() and stop(); stop returns them as an int, resets
 * the start time and ignores its message.
 */
package app.core;

import androidx.annotation.Nullable;

public class LatencyTimer {

    public final String tag = "PinPoint";
    private long startTime = 0;
    private long elapsedTime = 0;

    public int stop(@Nullable String message) {
        elapsedTime = System.currentTimeMillis() - startTime;
        startTime = 0;
        return (int) elapsedTime;
    }

    public void start() {
        elapsedTime = 0;
        startTime = System.currentTimeMillis();
    }

}
