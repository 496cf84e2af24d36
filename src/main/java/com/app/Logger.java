/*
 * Routes log text and exceptions to sinks chosen by the static debugEnabled flag. Most public
 * methods reach logInternal with priority 1, 2 or 3 (debug, info, error); log(int, ...) passes any
 * priority through, and debugLog shows a toast instead. With debugEnabled true, text goes to
 * logcat; with it false, debug and error text also goes to the analytics EventLogger and all text
 * is added to the Crashlytics log.
 */
package com.app;

import androidx.collection.ArrayMap;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import net.solnoto.zlogger.EventLogger;

import java.util.Map;

/**
 * The log class.
 * All log events are dispatched here and logged via crashlytics and logcat in
 * debug mode.
 * Toasts should be dispatched for debug purpose through this class.
 */
public class Logger {

    /**
     * Public, mutable and false by default, so until something sets it, output goes to Crashlytics
     * and analytics rather than logcat.
     */
    public static boolean debugEnabled = false;

    public static void logException(Object callerClass, Exception e) {

        logException(callerClass, "", e);
    }

    /**
     * Builds one block: a header, the text, the message if not blank, one line per stack frame and
     * an end line. The tag is callerClass.getClass().toString(), e.g. "class
     * com.app.MetadataReader". Only this overload also records the exception with
     * Crashlytics.logException, and only when debugEnabled is false.
     */
    public static void logException(Object callerClass, String text, Exception e) {

        try {
            StringBuilder builder = new StringBuilder();

            builder.append("\n====== EXCEPTION ======\n");
            builder.append(text).append("\n");

            if (!AppUtils.isBlank(e.getMessage())) {
                builder.append(e.getMessage()).append("\n");
            }

            for (StackTraceElement traceElement : e.getStackTrace()) {
                builder.append(traceElement.toString()).append("\n");
            }

            builder.append("==== END EXCEPTION ====").append("\n");

            if (callerClass != null) {
                logInternal(3, callerClass.getClass().toString(), builder.toString());
            } else {
                logInternal(3, "", builder.toString());
            }
            if (!debugEnabled) {
                Crashlytics.logException(e);
            }

        } catch (Exception exc) {
            // Any failure while formatting, such as a null e, is printed and sent to Crashlytics
            // instead of reaching the caller.
            exc.printStackTrace();
            Crashlytics.logException(exc);
        }

    }

    public static void logException(String classTag, Exception e) {

        logException(classTag, "", e);
    }

    /**
     * Builds the same block as the Object overload but uses the tag as given; it reaches
     * Crashlytics for e only through Crashlytics.log inside logInternal.
     */
    public static void logException(String tag, String text, Exception e) {

        try {
            StringBuilder builder = new StringBuilder();

            builder.append("\n====== EXCEPTION ======\n");
            builder.append(text).append("\n");

            if (!AppUtils.isBlank(e.getMessage())) {
                builder.append(e.getMessage()).append("\n");
            }

            for (StackTraceElement traceElement : e.getStackTrace()) {
                builder.append(traceElement.toString()).append("\n");
            }

            builder.append("==== END EXCEPTION ====").append("\n");

            if (tag != null) {
                logInternal(3, tag, builder.toString());
            } else {
                logInternal(3, "", builder.toString());
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            Crashlytics.logException(exc);
        }

    }

    /**
     * Short form of logException(Object, Exception), under the names e, error and logError.
     */
    public static void e(Object callerClass, Exception e) {

        logException(callerClass, e);
    }

    public static void error(Object callerClass, Exception e) {

        logException(callerClass, e);
    }

    public static void error(String tag, Exception e) {

        logException(tag, e);
    }

    public static void logError(Object callerClass, Exception e) {

        logException(callerClass, e);
    }

    public static void logDebug(String tag, String logText) {

        logInternal(1, tag, logText);
    }

    /**
     * Same as logDebug.
     */
    public static void log(String tag, String logText) {

        logInternal(1, tag, logText);
    }

    public static void debug(String tag, String logText) {

        logInternal(1, tag, logText);
    }

    public static void info(String tag, String logText) {

        logInternal(2, tag, logText);
    }

    public static void logInfo(String tag, String logText) {

        logInternal(2, tag, logText);
    }

    public static void log(int priority, String tag, String logText) {

        logInternal(priority, tag, logText);
    }

    // priority: 1 = debug, 2 = info, 3 = error
    private static void logInternal(int priority, String tag, String log) {

        // In debug mode each tag gets the prefix "Logger ", and any priority other than 1, 2 or 3
        // is dropped.
        if (debugEnabled) {
            if (priority == 1) {
                Log.d("Logger " + tag, log);
            } else if (priority == 2) {
                Log.i("Logger " + tag, log);
            } else if (priority == 3) {
                Log.e("Logger " + tag, log);
            }

        } else {
            //Log only important messages
            if (priority == 1 || priority == 3) {
                // Info messages (priority 2) skip analytics but still reach the Crashlytics log.
                reportToZlogger(priority, tag, log);
            }
            // Maps 1, 2 and 3 to Log.DEBUG, Log.INFO and Log.ERROR; any other priority value is
            // passed to Crashlytics unchanged.
            Crashlytics.log(priority == 1 ? Log.DEBUG : priority == 2 ? Log.INFO
                    : priority == 3 ? Log.ERROR : priority, tag, log);
        }
    }

    private static void reportToZlogger(int priority, String tag, String log) {

        EventLogger analyticsLogger = App.instance.getAnalyticsLogger();

        if (analyticsLogger != null) {
            Map<String, String> params = new ArrayMap<>();
            // Errors are sent with action "Error" and tag "CatchException", dropping the caller's
            // tag, while debug text keeps its tag under action "DebugAction"; the whole text goes
            // in one "param" entry, and nothing is sent when the app returns no logger.
            String onlyTag = priority == 3 ? "CatchException" : tag;
            String action = priority == 3 ? "Error" : "DebugAction";
            params.put("param", log);
            analyticsLogger.logEvent(action, onlyTag, params);
        }
    }

    /**
     * Shows a toast only in debug mode; otherwise the message is discarded and not logged.
     */
    public static void debugLog(String message) {

        if (debugEnabled) {
            AppUtils.showToast(message, false);
        }
    }

    /**
     * Logs an operation that failed, with what was being done and the exception that stopped it.
     */
    public static void logFailure(String tag, String text, Exception e) {
        logException(tag, text, e);
    }
}
