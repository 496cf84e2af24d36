package com.app.analytics;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.app.analytics.event.EventParams;

import net.solnoto.zlogger.EventLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's timed events, sent through its event logger: an event starts its timer, and its end is
 * sent with the seconds it lasted.
 */
public class TimedAnalyticsLogger extends EventLoggerAnalytics {

    private final Map<String, Long> started = new HashMap<>();

    public TimedAnalyticsLogger(@NonNull EventLogger eventLogger) {
        super(eventLogger);
    }

    @Override
    public void logEvent(String event) {
        started.put(event, SystemClock.elapsedRealtime());
        super.logEvent(event);
    }

    public void endTimedEvent(String event) {
        Long start = started.remove(event);
        if (start != null) {
            logEvent(event + "_end", new EventParams()
                    .putParam("seconds", String.valueOf((SystemClock.elapsedRealtime() - start) / 1000)));
        }
    }
}
