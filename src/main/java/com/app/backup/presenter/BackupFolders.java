package com.app.backup.presenter;

import android.os.Build;

/**
 * Backups are stored per device, in a folder named after it.
 */
public final class BackupFolders {

    /**
     * This device's folder name: its model with underscores for spaces, e.g. "Pixel 7" gives
     * "Pixel_7" (the device list shows underscores as spaces again).
     */
    public static final String deviceName = Build.MODEL.replaceAll("[ ]", "_");

    private BackupFolders() {
    }
}
