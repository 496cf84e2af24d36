package com.app.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import app.common.NetworkUtils;

/**
 * Static access to the app's default shared preferences: the player's replay and shuffle modes,
 * the permission screen flags, the folder screen's paths and the ad cookies.
 */
public final class PreferenceHelper {

    private static final String REPLAY = "replay";
    private static final String REPLAY_ONE = "replay_one";
    private static final String SHUFFLE = "shuffle";
    private static final String PERMISSION_DISABLED = "permission_disabled";
    private static final String PERMISSION_SHOWED = "permission_showed";
    private static final String CURRENT_PATH = "current_path";
    private static final String CURRENT_FOLDER_PATH = "current_folder_path";
    private static final String BLUETOOTH_DEVICE_PLAYING = "bluetoothdeviceplaying";
    private static final String PLAYING_AFTER_BT_DISCONNECT = "playing_after_bt_disconnect";
    private static final String VIEW_INSTRUCTION_SHOWN = "view_instruction_shown";
    private static final String ZN_COOKIE = "zn_cookie";
    private static final String ZN_COOKIE_SET_TIME = "zn_cookie_set_time";

    private PreferenceHelper() {
    }

    public static SharedPreferences getPrefs(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Replay of the whole queue. */
    public static boolean isReplay(@NonNull Context context) {
        return getPrefs(context).getBoolean(REPLAY, false);
    }

    public static void setReplay(@NonNull Context context, boolean replay) {
        getPrefs(context).edit().putBoolean(REPLAY, replay).apply();
    }

    /** Replay of the current track. */
    public static boolean isReplayOne(@NonNull Context context) {
        return getPrefs(context).getBoolean(REPLAY_ONE, false);
    }

    public static void setReplayOne(@NonNull Context context, boolean replayOne) {
        getPrefs(context).edit().putBoolean(REPLAY_ONE, replayOne).apply();
    }

    public static boolean isShuffle(@NonNull Context context) {
        return getPrefs(context).getBoolean(SHUFFLE, false);
    }

    public static void setShuffle(@NonNull Context context, boolean shuffle) {
        getPrefs(context).edit().putBoolean(SHUFFLE, shuffle).apply();
    }

    public static boolean isPermissionShowed(@NonNull Context context) {
        return getPrefs(context).getBoolean(PERMISSION_SHOWED, false);
    }

    public static void setPermissionShowed(@NonNull Context context, boolean showed) {
        getPrefs(context).edit().putBoolean(PERMISSION_SHOWED, showed).apply();
    }

    public static void markPermissionShowed(@NonNull Context context) {
        setPermissionShowed(context, true);
    }

    public static boolean isPermissionDisabled(@NonNull Context context) {
        return getPrefs(context).getBoolean(PERMISSION_DISABLED, false);
    }

    public static void setPermissionDisabled(@NonNull Context context, boolean disabled) {
        getPrefs(context).edit().putBoolean(PERMISSION_DISABLED, disabled).apply();
    }

    public static void markPermissionDisabled(@NonNull Context context) {
        setPermissionDisabled(context, true);
    }

    /** Null when no folder was ever saved. */
    public static String getCurrentFolderPath(@NonNull Context context) {
        return getPrefs(context).getString(CURRENT_FOLDER_PATH, null);
    }

    public static void setCurrentFolderPath(@NonNull Context context, String path) {
        getPrefs(context).edit().putString(CURRENT_FOLDER_PATH, path).apply();
    }

    /** The download folder; until one is saved, the default one. */
    public static String getCurrentPath(@NonNull Context context) {
        return getPrefs(context).getString(CURRENT_PATH, NetworkUtils.getDefaultPath());
    }

    public static void setBluetoothDevicePlaying(@NonNull Context context, boolean playing) {
        getPrefs(context).edit().putBoolean(BLUETOOTH_DEVICE_PLAYING, playing).apply();
    }

    public static void setPlayingAfterBtDisconnect(@NonNull Context context, boolean playing) {
        getPrefs(context).edit().putBoolean(PLAYING_AFTER_BT_DISCONNECT, playing).apply();
    }

    public static void setViewInstructionShown(@NonNull Context context) {
        getPrefs(context).edit().putBoolean(VIEW_INSTRUCTION_SHOWN, true).apply();
    }

    /** The cookies of one ad placement, as JSON text; null when none were saved. */
    public static String getZnCookie(@NonNull Context context, String key) {
        return getPrefs(context).getString(ZN_COOKIE + key, null);
    }

    public static void setZnCookie(@NonNull Context context, String key, String cookies) {
        getPrefs(context).edit().putString(ZN_COOKIE + key, cookies).apply();
    }

    /** When the cookies of one ad placement were saved, in milliseconds; 0 when never. */
    public static long getZnCookieSetTime(@NonNull Context context, String key) {
        return getPrefs(context).getLong(ZN_COOKIE_SET_TIME + key, 0L);
    }

    public static void setZnCookieSetTime(@NonNull Context context, String key, long time) {
        getPrefs(context).edit().putLong(ZN_COOKIE_SET_TIME + key, time).apply();
    }
}
