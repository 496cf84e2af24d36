package com.app.analytics;

/**
 * Counts the app's named events (the push receiver counts each push it shows).
 */
public interface AnalyticsTracker {

    void trackEvent(String event);
}
