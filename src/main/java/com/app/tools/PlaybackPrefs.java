package com.app.tools;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import android.preference.PreferenceManager;

/**
 * Playback settings kept in the default shared preferences: the Bluetooth autoplay switch of the
 * settings screen and the flag the settings screen stores with it, whether the first-autoplay hint
 * was shown, and whether playback stopped by a Bluetooth disconnect is to restart on reconnect.
 */
public final class PlaybackPrefs {

    /** The settings screen's switch "Play when a bluetooth device connects". */
    private static final String PREFERENCE_BLUETOOTH = "preference_bluetooth";
    /** Written with the switch by the settings screen (AppPreferences, PreferenceHelper). */
    private static final String BLUETOOTH_DEVICE_PLAYING = "bluetoothdeviceplaying";
    private static final String FIRST_BT_AUTO_PLAY_SHOWN = "first_bt_auto_play_shown";
    /** Set by PlaybackInterruptionHandler when a disconnect pauses playback. */
    private static final String PLAYING_AFTER_BT_DISCONNECT = "playing_after_bt_disconnect";

    private PlaybackPrefs() {
    }

    private static SharedPreferences getPrefs(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isAutoPlayEnabled(@NonNull Context context) {
        return getPrefs(context).getBoolean(PREFERENCE_BLUETOOTH, false);
    }

    public static boolean isBluetoothAutoPlayEnabled(@NonNull Context context) {
        return getPrefs(context).getBoolean(BLUETOOTH_DEVICE_PLAYING, false);
    }

    public static boolean isFirstBluetoothAutoPlay(@NonNull Context context) {
        return !getPrefs(context).getBoolean(FIRST_BT_AUTO_PLAY_SHOWN, false);
    }

    public static void setFirstBluetoothAutoPlayShown(@NonNull Context context) {
        getPrefs(context).edit().putBoolean(FIRST_BT_AUTO_PLAY_SHOWN, true).apply();
    }

    public static boolean isRestartAfterBtReconnect(@NonNull Context context) {
        return getPrefs(context).getBoolean(PLAYING_AFTER_BT_DISCONNECT, false);
    }

    public static void setRestartAfterBtReconnect(@NonNull Context context, boolean restart) {
        getPrefs(context).edit().putBoolean(PLAYING_AFTER_BT_DISCONNECT, restart).apply();
    }
}
