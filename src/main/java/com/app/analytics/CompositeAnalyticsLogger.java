package com.app.analytics;

import androidx.annotation.NonNull;

import com.app.analytics.event.EventParams;

/**
 * Sends every event to each of the given loggers, in their order.
 */
public class CompositeAnalyticsLogger implements AnalyticsLogger {

    @NonNull
    private final AnalyticsLogger[] loggers;

    public CompositeAnalyticsLogger(@NonNull AnalyticsLogger[] loggers) {
        this.loggers = loggers;
    }

    @Override
    public void logEvent(String event) {
        for (AnalyticsLogger logger : loggers) {
            logger.logEvent(event);
        }
    }

    @Override
    public void logEvent(String event, EventParams params) {
        for (AnalyticsLogger logger : loggers) {
            logger.logEvent(event, params);
        }
    }
}
