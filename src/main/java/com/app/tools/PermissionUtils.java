package com.app.tools;

import android.app.Activity;
import android.content.Context;

import permissions.PermissionChecker;

/**
 * Static access to the storage (audio files) permission that the player needs.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasStoragePermission(Context context) {
        return new PermissionChecker().hasPermission(context);
    }

    /** The answer arrives in the activity's onRequestPermissionsResult. */
    public static void requestStoragePermission(Activity activity) {
        new PermissionChecker().requestPermissions(activity);
    }
}
