package com.app;

/**
 * Logging entry point of the services, receivers and billing screens. Every call is handed to
 * Logger, which writes to logcat in debug mode and reports otherwise.
 */
public class AppLogger {

    private static final AppLogger instance = new AppLogger();

    private AppLogger() {
    }

    public static AppLogger getInstance() {
        return instance;
    }

    public static void log(String tag, String logText) {
        Logger.logInfo(tag, logText);
    }

    public static void log(String tag, Exception e) {
        Logger.logException(tag, e);
    }

    public static void logDebug(String tag, String logText) {
        Logger.logDebug(tag, logText);
    }

    public static void logException(Object callerClass, Exception e) {
        Logger.logException(callerClass, e);
    }

    public static void logException(String tag, Exception e) {
        Logger.logException(tag, e);
    }

    public static void logError(Object callerClass, Exception e) {
        Logger.logException(callerClass, e);
    }

    public static void logError(String tag, Exception e) {
        Logger.logException(tag, e);
    }

    public static void logError(String tag, String text, Exception e) {
        Logger.logException(tag, text, e);
    }

    /**
     * Logger hands every entry on at once and holds nothing back, so there is nothing to write out
     * here.
     */
    public static void flush() {
    }
}
