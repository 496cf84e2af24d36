package com.app.analytics;

import com.app.analytics.event.EventParams;

/**
 * Counts the app's named events (the push receiver counts each push it shows; the Bluetooth
 * receiver each connected device, with its parameters).
 */
public interface AnalyticsTracker {

    void trackEvent(String event);

    void trackEvent(String event, EventParams params);
}
