package com.app.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.app.App;

import s8.RemoteSettings;

/**
 * Compares the installed version of the application with the newest one that the server's
 * options name.
 */
public final class VersionTracker {

    /**
     * The server option that holds the version code of the newest release.
     */
    private static final String LATEST_VERSION_OPTION = "latestVersionCode";

    private VersionTracker() {
    }

    /**
     * True when the server names a release whose version code is above the installed one, so an
     * update can be offered. False while the options are not loaded or name no valid version.
     */
    public static boolean isVersionAboveLimit() {
        RemoteSettings settings = App.getInstance().getRemoteConfig().getSettings();
        if (settings == null) {
            return false;
        }
        String latest = settings.getString(LATEST_VERSION_OPTION);
        if (latest == null) {
            return false;
        }
        try {
            return Long.parseLong(latest.trim()) > getInstalledVersionCode(App.getInstance());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    private static long getInstalledVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
