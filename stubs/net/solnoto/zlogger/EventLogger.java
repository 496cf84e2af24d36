package net.solnoto.zlogger;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the event-logging library, which no registry serves: each event is written to
 * the device log with its tag and parameters instead of being sent.
 */
public class EventLogger {

    public void logEvent(String action, String tag, Map<String, String> params) {
        Log.i(tag, action + " " + params);
    }

    public void log(String action) {
        Log.i("EventLogger", action);
    }

    public void logEvent(String action) {
        Log.i("EventLogger", action);
    }

    public void logEvent(String action, Map<String, String> params) {
        Log.i("EventLogger", action + " " + params);
    }

    public void logEventWithParams(String action, Map<String, String> params) {
        logEvent(action, params);
    }

    private final String logId = java.util.UUID.randomUUID().toString();

    /**
     * Identifies this logger's events; a fresh id for each logger, as the library gives one per
     * install.
     */
    public String getLogId() {
        return logId;
    }

    /**
     * Events are written to the device log at once, so there is nothing left to send.
     */
    public void flush() {
    }
}
