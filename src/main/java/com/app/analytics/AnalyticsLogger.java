package com.app.analytics;

import com.app.analytics.event.EventParams;

/**
 * Sends the app's named analytics events, with or without parameters.
 */
public interface AnalyticsLogger {

    void logEvent(String event);

    void logEvent(String event, EventParams params);
}
