package com.my.tracker;

/**
 * Stand-in for the settings object of the mobile analytics tracker SDK, which no registry serves:
 * it keeps the settings the app makes before the tracker starts.
 */
public final class MyTrackerConfig {

    private boolean autotrackingPurchaseEnabled = true;

    private int locationTrackingMode;

    MyTrackerConfig() {
    }

    public void setAutotrackingPurchaseEnabled(boolean enabled) {
        autotrackingPurchaseEnabled = enabled;
    }

    public void setLocationTrackingMode(int mode) {
        locationTrackingMode = mode;
    }

    public boolean isAutotrackingPurchaseEnabled() {
        return autotrackingPurchaseEnabled;
    }

    public int getLocationTrackingMode() {
        return locationTrackingMode;
    }
}
