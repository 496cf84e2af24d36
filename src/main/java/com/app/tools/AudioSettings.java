/*
 * Holds process-wide playback settings and counters in static fields shared by all callers; most
 * are volatile so a write on one thread is seen by reads on others. The default cache expiry of
 * 43200 seconds is 12 hours.
 */
package com.app.tools;

public class AudioSettings {
    public static final String[] audioExtensions = {"mp3", "flac", "ogg", "znf", "znf2", "zaes"};
    public static boolean locked = false;
    public static volatile boolean autoPlay = true;
    public static volatile boolean autoNext = true;
    public static volatile boolean repeatEnabled = true;
    public static volatile String cachePath = "";
    public static volatile int cacheExpirySeconds = 43200;
    public static volatile boolean debugMode = false;

    public static volatile int bufferCount = 0;
    public static volatile int retryCount = 0;
    public static volatile boolean seeking = false;
    public static volatile int errorCode = 0;
}
