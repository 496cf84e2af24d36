package com.my.tracker;

import android.app.Application;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the mobile analytics tracker SDK, which no registry serves: the events the app
 * tracks are written to the device log instead of being sent.
 */
public final class MyTracker {

    private static final String TAG = "MyTracker";

    private static final MyTrackerConfig trackerConfig = new MyTrackerConfig();

    private MyTracker() {
    }

    public static MyTrackerConfig getTrackerConfig() {
        return trackerConfig;
    }

    public static void initTracker(String sdkKey, Application application) {
        Log.i(TAG, "init " + application.getPackageName());
    }

    public static void trackEvent(String name, Map<String, String> eventParams) {
        Log.i(TAG, name + " " + eventParams);
    }
}
