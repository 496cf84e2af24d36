package com.app.analytics;

import androidx.annotation.NonNull;

import com.app.analytics.event.EventParams;

import net.solnoto.zlogger.EventLogger;

/**
 * The app's named events, sent through its event logger.
 */
public class EventLoggerAnalytics implements AnalyticsLogger {

    @NonNull
    private final EventLogger eventLogger;

    public EventLoggerAnalytics(@NonNull EventLogger eventLogger) {
        this.eventLogger = eventLogger;
    }

    @Override
    public void logEvent(String event) {
        eventLogger.logEvent(event);
    }

    @Override
    public void logEvent(String event, EventParams params) {
        eventLogger.logEvent(event, params);
    }
}
