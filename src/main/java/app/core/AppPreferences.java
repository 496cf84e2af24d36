/*
 * Static getters and setters over the default SharedPreferences of a Context hold the app's small
 * persistent settings and counters. Each value lives under one string key, a constant or an inline
 * literal, and each getter supplies its own default for when nothing is stored yet. Writes use
 * apply(), so a new value is visible to the next read in the process at once while the disk write
 * happens later. Enum values are stored as ordinals, and the last player track as separate fields
 * plus a serialized PlayerState. App starts are counted overall and per APP_VERSION_CODE. Several
 * methods are aliases that use another method's key.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.common.NetworkUtils;
import app.billing2.ProductSource;
import app.billing2.ProductState;
import app.billing2.ProductType;
import app.playback.PlayerState;
import app.playback.PlayerStateConverter;

import java.math.BigInteger;
import java.util.Random;

import net.solnoto.core.model.Track;

import playback.PlayerTrackInfo;

public class AppPreferences {
    /**
     * Compared with the stored APP_LAST_STARTED_VERSION: a stored value below this one means this
     * is the first start of this build, which resets the per-version start counter once; raising
     * this constant makes that reset happen again.
     */
    private static final int APP_VERSION_CODE = 673;

    /**
     * The string values, not the constant names, are what is stored on disk; changing one leaves
     * the old value orphaned and makes the getter fall back to its default.
     */
    private static final String SETTING_CACHED_DAILY_PLAYLIST_TIME_INTERVAL = "settingCachedDorveLioTimeInterval";
    private static final String SETTING_CHECK_VALID_FINGERPRINT = "SETTING_CHECK_VALID_FINGERPRINT";
    private static final String APP_START_COUNT_FOR_CURRENT_VERSION = "APP_START_COUNT_FOR_CURRENT_VERSION";
    private static final String APP_LAST_STARTED_VERSION = "APP_LAST_STARTED_VERSION";
    private static final String APP_NIGHT_MODE = "APP_NIGHT_MODE";
    private static final String APP_START_COUNT = "APP_START_COUNT";

    private static final String ANALYTICS_BATCH_SIZE = "analytics_batch_size";

    private static final String VMODE = "vmode";
    private static final String RESET_POSITION_DELAY = "reset_position_delay";
    private static final String PERMISSION_DISABLED = "permission_disabled";
    private static final String PERMISSION_SHOWED = "permission_showed";
    private static final String CPAGE = "cpage";
    private static final String CURRENT_PATH = "current_path";
    private static final String CURRENT_FOLDER_PATH = "current_folder_path";
    private static final String EVENT_TO_SEND = "events_to_send";
    private static final String FEED_EDGE_TIME = "feed_edge_time";
    private static final String LAST_START_TIME = "last_start_time";
    private static final String IS_EQUALIZER_ENABLED = "isEqualizerEnabled";
    private static final String IS_NEED_TO_SHOW_DAILY_PLAYLIST_INFO = "isNeedToShowDorveLioInfo";
    private static final String ARG_NUMBER_OF_DIGITS_FROM_PHONE = "numberOfDigitsFromPhone";
    private static final String FIRST_LAUNCH_TIME_STAMP = "firstLaunchTimeStamp";
    private static final String DIALOG_SUBSCRIPTION_EXPIRATION_SHOW_TIME = "dialogSubscriptionExpirationShowTime";
    private static final String IS_RADIO_ADS_ENABLED = "isRadioAdsEnabled";
    private static final String SORT_TYPE = "sortType";
    private static final String PLAYER_STATE = "player_state";
    private static final String SUBSCRIPTION_TYPE = "subscriptionType";
    private static final String SUBSCRIPTION_STATE = "subscriptionState";
    private static final String SUBSCRIPTION_SOURCE = "subscriptionSource";
    private static final String SUBSCRIPTION_EXPIRATION_TIME = "subscriptionExpirationTime";
    private static final String BLUETOOTH_DEVICE_PLAYING = "bluetoothdeviceplaying";
    private static final String CHECK_REPLAY_STATUS = "check_replay_status";
    private static final String RECOMMENDATION_ADD_EMAIL_IN_DIALOG = "RecommendationAddEmailInDialog";
    private static final String SHOW_RECOMMENDATION_ADD_EMAIL_IN_DIALOG = "ShowRecommendationAddEmailInDialog";
    private static final String RECOMMENDATION_ADD_EMAIL_IN_AUTH_METHODS = "RecommendationAddEmailInAuthMethods";


    private static final String PREF_UPDATE_TIME_OF_SERVICE_TRACKS = "updateTimeOfSolnotoTracks";
    private static final String PLAYER_TRACK_ID = "player_trackId";
    private static final String PLAYER_ARTIST_ID = "player_artistId";
    private static final String PLAYER_PLAYBACK_DURATION = "player_playbackDuration";
    private static final String PLAYER_TRACK_DURATION_MILLIS = "player_trackTimeMilliseconds";
    private static final String TRACK_PLACE = "track_place";
    private static final String CACHED = "cached";
    private static final String CHIP_KEY = "chip_key";


    /**
     * Returns 10 until setAnalyticsBatchSize stores a value.
     */
    public static int getAnalyticsBatchSize(@NonNull Context context) {
        return getPreferences(context).getInt(ANALYTICS_BATCH_SIZE, 10);
    }

    public static void setRadioAdsEnabled(@NonNull Context context, boolean isRadioAdsEnabled) {
        getPreferences(context)
                .edit()
                .putBoolean(IS_RADIO_ADS_ENABLED, isRadioAdsEnabled)
                .apply();
    }

    /**
     * All six values go into one editor and one apply(), so they are written together. The
     * PlayerState is turned into a string by PlayerStateConverter, and getPlayerTrackInfo reads it
     * back with the matching deserialize. The boxed parameters are unboxed by putLong and
     * putBoolean, so passing null throws a NullPointerException despite the annotations.
     */
    public static void savePlayerState(@NonNull Context context,
                                       @NonNull Long id,
                                       @NonNull Long artistId,
                                       @NonNull Long playbackDuration,
                                       @NonNull Long trackDurationMillis,
                                       @NonNull Boolean cached,
                                       @NonNull PlayerState playerState) {
        getPreferences(context).edit().putLong(PLAYER_TRACK_ID, id)
                .putLong(PLAYER_ARTIST_ID, artistId)
                .putLong(PLAYER_PLAYBACK_DURATION, playbackDuration)
                .putLong(PLAYER_TRACK_DURATION_MILLIS, trackDurationMillis)
                .putBoolean(CACHED, cached)
                .putString(TRACK_PLACE, PlayerStateConverter.serialize(playerState))
                .apply();
    }

    /**
     * Only the enum's ordinal is stored, so reordering the constants of Track.PlayState changes
     * what earlier stored values mean; getPlayerState hands back the raw int.
     */
    public static void setPlayerState(@NonNull Context context, Track.PlayState playState) {
        getPreferences(context).edit().putInt(PLAYER_STATE, playState.ordinal()).apply();
    }

    public static void setDialogSubscriptionExpirationShowTime(@NonNull Context context, long time) {
        getPreferences(context).edit().putLong(DIALOG_SUBSCRIPTION_EXPIRATION_SHOW_TIME, time).apply();
    }

    public static void setAnalyticsBatchSize(@NonNull Context context, int batchSize) {
        getPreferences(context).edit().putInt(ANALYTICS_BATCH_SIZE, batchSize).apply();
    }

    public static boolean getPermissionDisabled(@NonNull Context context) {
        return getPreferences(context).getBoolean(PERMISSION_DISABLED, false);
    }

    /**
     * One-way shortcut: this always stores true, and only setPermissionDisabled can store false
     * again.
     */
    public static void disablePermission(@NonNull Context context) {
        setPermissionDisabled(context, true);
    }

    /**
     * Both counters are read before this edit is built. The per-version getter may first reset its
     * counter and save the version marker in its own apply(). For example, after an update it
     * returns 0, so this stores 1 for the current version, while the overall count goes from, say,
     * 41 to 42.
     */
    public static void incrementAppStartCount(@NonNull Context context) {
        getPreferences(context).edit()
                .putInt(APP_START_COUNT, getAppStartCount(context) + 1)
                .putInt(APP_START_COUNT_FOR_CURRENT_VERSION, getAppStartCountForCurrentVersion(context) + 1)
                .apply();
    }

    /**
     * The Boolean argument is unboxed by putBoolean, so null throws here and in the two setters
     * below.
     */
    public static void setRecommendationAddEmailInAuthMethods(@NonNull Context context, Boolean isRecommendationAddEmailInDialog) {
        getPreferences(context).edit().putBoolean(RECOMMENDATION_ADD_EMAIL_IN_AUTH_METHODS, isRecommendationAddEmailInDialog).apply();
    }

    public static void setRecommendationAddEmailInDialog(@NonNull Context context, Boolean isRecommendationAddEmailInDialog) {
        getPreferences(context).edit().putBoolean(RECOMMENDATION_ADD_EMAIL_IN_DIALOG, isRecommendationAddEmailInDialog).apply();
    }

    public static void setShowRecommendationAddEmailInDialog(@NonNull Context context, Boolean isRecommendationAddEmailInDialog) {
        getPreferences(context).edit().putBoolean(SHOW_RECOMMENDATION_ADD_EMAIL_IN_DIALOG, isRecommendationAddEmailInDialog).apply();
    }

    public static void setUpdateTimeOfServiceTracks(@NonNull Context context, long time) {
        getPreferences(context).edit().putLong(PREF_UPDATE_TIME_OF_SERVICE_TRACKS, time).apply();
    }

    public static long getUpdateTimeOfServiceTracks(@NonNull Context context) {
        return getPreferences(context).getLong(PREF_UPDATE_TIME_OF_SERVICE_TRACKS, 0L);
    }

    public static void setBluetoothDevicePlaying(@NonNull Context context, boolean isPlaying) {
        getPreferences(context).edit().putBoolean(BLUETOOTH_DEVICE_PLAYING, isPlaying).apply();
    }

    public static void setSettingCheckValidFingerprint(@NonNull Context context, boolean isSettingCheckValidFingerprint) {
        getPreferences(context).edit().putBoolean(SETTING_CHECK_VALID_FINGERPRINT, isSettingCheckValidFingerprint).apply();
    }

    public static void setCurrentFolderPath(@NonNull Context context, String path) {
        getPreferences(context).edit().putString(CURRENT_FOLDER_PATH, path).apply();
    }

    public static void setCurrentPath(@NonNull Context context, String path) {
        getPreferences(context).edit().putString(CURRENT_PATH, path).apply();
    }

    public static void setCpage(@NonNull Context context, int cpage) {
        getPreferences(context).edit().putInt(CPAGE, cpage).apply();
    }

    public static void setSettingCachedDailyPlaylistTimeInterval(@NonNull Context context, int time) {
        getPreferences(context).edit().putInt(SETTING_CACHED_DAILY_PLAYLIST_TIME_INTERVAL, time).apply();
    }

    /**
     * Returns an ordinal, not a ProductType; with nothing stored it is the ordinal of
     * ProductType.All, and callers must map it back with the same enum order. The two getters
     * below follow the same rule for ProductState and ProductSource.
     */
    public static int getSubscriptionType(@NonNull Context context) {
        return getPreferences(context).getInt(SUBSCRIPTION_TYPE, ProductType.All.ordinal());
    }

    public static int getSubscriptionState(@NonNull Context context) {
        return getPreferences(context).getInt(SUBSCRIPTION_STATE, ProductState.STATE_UNPURCHASED.ordinal());
    }

    public static int getSubscriptionSource(@NonNull Context context) {
        return getPreferences(context).getInt(SUBSCRIPTION_SOURCE, ProductSource.PRODUCT_SOURCE_ALL.ordinal());
    }

    /**
     * 0 until an expiration time has been stored.
     */
    public static long getSubscriptionExpirationTime(@NonNull Context context) {
        return getPreferences(context).getLong(SUBSCRIPTION_EXPIRATION_TIME, 0);
    }

    public static void setEventsToSend(@NonNull Context context, int eventsToSend) {
        getPreferences(context).edit().putInt(EVENT_TO_SEND, eventsToSend).apply();
    }

    /**
     * Returns 2 until setSettingCachedDailyPlaylistTimeInterval stores a value.
     */
    public static int getSettingCachedDailyPlaylistTimeInterval(@NonNull Context context) {
        return getPreferences(context).getInt(SETTING_CACHED_DAILY_PLAYLIST_TIME_INTERVAL, 2);
    }

    public static void setFeedEdgeTime(@NonNull Context context, long feedEdgeTime) {
        getPreferences(context).edit().putLong(FEED_EDGE_TIME, feedEdgeTime).apply();
    }

    public static void setFirstLaunchTimeStamp(@NonNull Context context, long firstLaunchTimeStamp) {
        getPreferences(context).edit().putLong(FIRST_LAUNCH_TIME_STAMP, firstLaunchTimeStamp).apply();
    }

    public static void markPermissionShowed(@NonNull Context context) {
        setPermissionShowed(context, true);
    }

    public static void setEqualizerEnabled(@NonNull Context context, Boolean isEnabled) {
        getPreferences(context).edit().putBoolean(IS_EQUALIZER_ENABLED, isEnabled).apply();
    }

    public static void setNeedToShowDailyPlaylistInfo(@NonNull Context context, Boolean need) {
        getPreferences(context).edit().putBoolean(IS_NEED_TO_SHOW_DAILY_PLAYLIST_INFO, need).apply();
    }

    /**
     * A one-shot flag: the first call finds nothing stored, returns false and stores true, and
     * every later call returns true without writing. For example, call one returns false and call
     * two returns true.
     */
    public static boolean consumeReplayStatus(@NonNull Context context) {
        boolean status = getPreferences(context).getBoolean(CHECK_REPLAY_STATUS, false);
        if (!status) {
            getPreferences(context)
                    .edit()
                    .putBoolean(CHECK_REPLAY_STATUS, true)
                    .apply();
        }
        return status;
    }

    public static int getAppStartCount(@NonNull Context context) {
        return getPreferences(context).getInt(APP_START_COUNT, 0);
    }

    public static void setLastStartTime(@NonNull Context context, long lastStartTime) {
        getPreferences(context).edit().putLong(LAST_START_TIME, lastStartTime).apply();
    }

    /**
     * Not a plain getter: it may write, so calling it alone also counts as marking this build as
     * started.
     */
    public static int getAppStartCountForCurrentVersion(@NonNull Context context) {
        // The counter starts over once the app was updated since the last start
        if (getAppLastStartedVersion(context) < APP_VERSION_CODE) {
            // The counter is written as 0 before the marker, so later calls in the same process
            // read 0 from storage rather than a count left over from the previous version.
            getPreferences(context).edit()
                    .putInt(APP_START_COUNT_FOR_CURRENT_VERSION, 0)
                    .apply();
            // Saving the marker here means only the first call after an update takes this branch;
            // later calls fall through to the stored count.
            saveAppVersionMarker(context);
            return 0;
        }
        return getPreferences(context).getInt(APP_START_COUNT_FOR_CURRENT_VERSION, 0);
    }

    public static void setVmode(@NonNull Context context, int vmode) {
        getPreferences(context).edit().putInt(VMODE, vmode).apply();
    }

    /**
     * Returns null until a folder path has been stored.
     */
    public static String getCurrentFolderPath(@NonNull Context context) {
        return getPreferences(context).getString(CURRENT_FOLDER_PATH, null);
    }

    public static void setNumberOfDigitsFromPhone(@NonNull Context context, int numberOfDigits) {
        getPreferences(context).edit().putInt(ARG_NUMBER_OF_DIGITS_FROM_PHONE, numberOfDigits).apply();
    }


    public static String getCurrentPath(@NonNull Context context) {
        // The default from NetworkUtils.getDefaultPath is computed on every call, even when a path
        // is stored, because Java evaluates the argument before getString runs.
        return getPreferences(context).getString(CURRENT_PATH, NetworkUtils.getDefaultPath());

    }

    public static int getCpage(@NonNull Context context) {
        // 0 until a page index is stored, here or through setCurrentPageIndex.
        return getPreferences(context).getInt(CPAGE, 0);
    }

    public static void setPermissionShowed(@NonNull Context context, boolean permissionShowed) {
        getPreferences(context).edit().putBoolean(PERMISSION_SHOWED, permissionShowed).apply();
    }

    public static boolean getPermissionShowed(@NonNull Context context) {
        return getPreferences(context).getBoolean(PERMISSION_SHOWED, false);
    }

    public static void setSortType(@NonNull Context context, int sortType) {
        getPreferences(context).edit().putInt(SORT_TYPE, sortType).apply();
    }

    public static int getSortType(@NonNull Context context) {
        // Returns 4 until setSortType stores a value.
        return getPreferences(context).getInt(SORT_TYPE, 4);
    }

    public static long getLastStartTime(@NonNull Context context) {
        // -1 until setLastStartTime stores a time, so callers can tell "never started" from any
        // real timestamp.
        return getPreferences(context).getLong(LAST_START_TIME, -1);
    }

    /**
     * 0 when nothing is stored, so a fresh install also counts as older than APP_VERSION_CODE and
     * gets the per-version reset on its first start.
     */
    private static int getAppLastStartedVersion(@NonNull Context context) {
        return getPreferences(context).getInt(APP_LAST_STARTED_VERSION, 0);
    }

    /**
     * Every field has a default, so a track that was never saved still yields a PlayerTrackInfo;
     * the PlayerState default goes through the same deserialize as a stored value.
     */
    public static PlayerTrackInfo getPlayerTrackInfo(
            @NonNull Context context) {
        try {
            return new PlayerTrackInfo(
                    getPreferences(context).getLong(PLAYER_TRACK_ID, 0),
                    getPreferences(context).getLong(PLAYER_ARTIST_ID, 0),
                    getPreferences(context).getLong(PLAYER_PLAYBACK_DURATION, -4),
                    getPreferences(context).getLong(PLAYER_TRACK_DURATION_MILLIS, -2),
                    getPreferences(context).getBoolean(CACHED, false),
                    PlayerStateConverter.deserialize(getPreferences(context)
                            .getString(TRACK_PLACE, "Unknown;empty shared preference")));
        } catch (Exception e) {
            // The catch returns the same defaults as the read path, for example when a key was
            // stored with another type and getLong throws ClassCastException, or when deserialize
            // throws. Callers get one shape of result either way.
            return new PlayerTrackInfo(0L, 0L, -4L, -2L, false, PlayerStateConverter.deserialize("Unknown;empty shared preference"));
        }
    }

    public static int getVmode(@NonNull Context context) {
        return getPreferences(context).getInt(VMODE, 0);
    }

    public static int getAppNightMode(@NonNull Context context) {
        // Returns 2 until a night mode value is stored.
        return getPreferences(context).getInt(APP_NIGHT_MODE, 2);
    }

    public static int getNumberOfDigitsFromPhone(@NonNull Context context) {
        // Returns 4 until setNumberOfDigitsFromPhone stores a value.
        return getPreferences(context).getInt(ARG_NUMBER_OF_DIGITS_FROM_PHONE, 4);
    }

    public static int getPlayerState(@NonNull Context context) {
        // Falls back to the ordinal of STATE_DESTROY both when nothing is stored and when reading
        // fails, for example when the key holds a non-int value.
        try {
            return getPreferences(context).getInt(PLAYER_STATE, Track.PlayState.STATE_DESTROY.ordinal());
        } catch (Exception e) {
            return Track.PlayState.STATE_DESTROY.ordinal();
        }
    }

    public static long getDialogSubscriptionExpirationShowTime(@NonNull Context context) {
        return getPreferences(context).getLong(DIALOG_SUBSCRIPTION_EXPIRATION_SHOW_TIME, 0L);
    }

    public static Boolean getShowRecommendationAddEmailInDialog(@NonNull Context context) {
        return getPreferences(context).getBoolean(SHOW_RECOMMENDATION_ADD_EMAIL_IN_DIALOG, false);
    }

    public static Boolean getRecommendationAddEmailInAuthMethods(@NonNull Context context) {
        return getPreferences(context).getBoolean(RECOMMENDATION_ADD_EMAIL_IN_AUTH_METHODS, false);
    }

    public static Boolean getRecommendationAddEmailInDialog(@NonNull Context context) {
        return getPreferences(context).getBoolean(RECOMMENDATION_ADD_EMAIL_IN_DIALOG, false);
    }

    public static long getFirstLaunchTimeStamp(@NonNull Context context) {
        return getPreferences(context).getLong(FIRST_LAUNCH_TIME_STAMP, 0L);
    }

    public static long getResetPositionDelay(@NonNull Context context) {
        // -1 until a delay is stored; getPositionResetMinutes reads the same value.
        return getPreferences(context).getLong(RESET_POSITION_DELAY, -1L);
    }

    public static void setResetPositionDelay(@NonNull Context context, long delay) {
        getPreferences(context).edit().putLong(RESET_POSITION_DELAY, delay).apply();
    }

    /**
     * Called only from getAppStartCountForCurrentVersion, which saves it right after resetting the
     * per-version counter.
     */
    private static void saveAppVersionMarker(@NonNull Context context) {
        getPreferences(context).edit().putInt(APP_LAST_STARTED_VERSION, APP_VERSION_CODE).apply();
    }

    public static long getFeedEdgeTime(@NonNull Context context) {
        return getPreferences(context).getLong(FEED_EDGE_TIME, 1503108000000L);
    }

    public static boolean getEqualizerEnabled(@NonNull Context context) {
        // Defaults to true, so the equalizer counts as enabled until false is stored;
        // isEqualizerSupported reads this same key.
        return getPreferences(context).getBoolean(IS_EQUALIZER_ENABLED, true);
    }

    public static void setPermissionDisabled(@NonNull Context context, boolean permissionDisabled) {
        getPreferences(context).edit().putBoolean(PERMISSION_DISABLED, permissionDisabled).apply();
    }

    /**
     * Every accessor calls this on each use, so all keys share one preferences file for the
     * Context's package and must be unique across the class.
     */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getOrCreateChipKey(Context context) {
        // An empty stored string is treated like a missing one, so the key is created on the first
        // call and kept from then on.
        String key = AppPreferences.getPreferences(context).getString(CHIP_KEY, "");
        if (TextUtils.isEmpty(key)) {
            // 80 random bits written in base 32, at 5 bits per digit, give at most 16 characters,
            // fewer when the top bits are zero. A zero value still prints "0", so the result is
            // never empty.
            key = new BigInteger(80, new Random()).toString(32);
            getPreferences(context).edit().putString(CHIP_KEY, key).apply();
        }

        return key;
    }

    /**
     * True until the daily playlist info row has been dismissed.
     */
    public static boolean isNeedToShowDailyPlaylistInfo(@NonNull Context context) {
        return getPreferences(context).getBoolean(IS_NEED_TO_SHOW_DAILY_PLAYLIST_INFO, true);
    }

    /**
     * These keys are declared here for the accessors below. Some accessors further down use inline
     * literals instead, so a getter and its setter must spell the literal the same way.
     */
    private static final String LAST_RESET_TIME = "last_reset_time";
    private static final String FAKE_CERTIFICATE_FINGERPRINT = "fake_certificate_fingerprint";
    private static final String RATE_TIMESTAMP = "rate_timestamp";

    /**
     * The page of the main screen last shown, kept as cpage.
     */
    public static void setCurrentPageIndex(@NonNull Context context, int index) {
        // Writes the same cpage key as setCpage, so getCpage and getLastSectionPosition both read
        // back this index.
        setCpage(context, index);
    }

    /**
     * Alias of getCpage: returns the index stored by setCurrentPageIndex or setCpage, or 0 if none
     * is stored.
     */
    public static int getLastSectionPosition(@NonNull Context context) {
        return getCpage(context);
    }

    /**
     * The mode of the main screen last shown, kept as vmode.
     */
    public static int getLastMode(@NonNull Context context) {
        return getVmode(context);
    }

    public static void setLastMode(@NonNull Context context, int mode) {
        // Writes the vmode key, so getVmode and getLastMode both see the new mode.
        setVmode(context, mode);
    }

    /**
     * The delay after which the main screen goes back to its first page; -1 when none is set.
     */
    public static long getPositionResetMinutes(@NonNull Context context) {
        // Returns exactly what setResetPositionDelay stored, with no unit conversion.
        return getResetPositionDelay(context);
    }

    /**
     * Returns -1 until a reset time has been stored.
     */
    public static long getLastResetTime(@NonNull Context context) {
        return getPreferences(context).getLong(LAST_RESET_TIME, -1L);
    }

    public static void setLastResetTime(@NonNull Context context, long time) {
        // Stored under last_reset_time; getLastResetTime returns it, or -1 before any call.
        getPreferences(context).edit().putLong(LAST_RESET_TIME, time).apply();
    }

    /**
     * Whether the app was found signed with a certificate other than its own; false until that is
     * recorded.
     */
    public static boolean isFakeCertificateFingerprint(@NonNull Context context) {
        return getPreferences(context).getBoolean(FAKE_CERTIFICATE_FINGERPRINT, false);
    }

    /**
     * When the user was last asked to rate the app; -1 once the rating page has been opened.
     */
    public static void setRateTimestamp(@NonNull Context context, long timestamp) {
        getPreferences(context).edit().putLong(RATE_TIMESTAMP, timestamp).apply();
    }

    /**
     * Hours between forced jumps of the main screen to the Popular page; -1 (the default) turns
     * them off.
     */
    public static long getPopularIntervalHours(@NonNull Context context) {
        return getPreferences(context).getLong("popular_interval_hours", -1L);
    }

    /**
     * When the main screen last jumped to the Popular page, in milliseconds; -1 if it never did.
     */
    public static long getPopularShownTime(@NonNull Context context) {
        return getPreferences(context).getLong("popular_shown_time", -1L);
    }

    public static void setPopularShownTime(@NonNull Context context, long time) {
        // Must use the same literal as getPopularShownTime, since the key has no constant.
        getPreferences(context).edit().putLong("popular_shown_time", time).apply();
    }

    /**
     * When the user signed in, in milliseconds; -1 marks that nobody is signed in.
     */
    public static void setLoginTime(@NonNull Context context, long time) {
        // The key is an inline literal, so any reader must use "login_time" exactly.
        getPreferences(context).edit().putLong("login_time", time).apply();
    }

    /**
     * True once the drawer has been opened while the premium item waited to be noticed.
     */
    public static boolean isPremiumNotified(@NonNull Context context) {
        return getPreferences(context).getBoolean("premium_notified", false);
    }

    public static void setPremiumNotified(@NonNull Context context, boolean notified) {
        // Uses the same literal key as isPremiumNotified, which returns false until true is stored
        // here.
        getPreferences(context).edit().putBoolean("premium_notified", notified).apply();
    }

    /**
     * When the user was last asked to rate the app; 0 if never, -1 once the rating page was opened.
     */
    public static long getRateTimestamp(@NonNull Context context) {
        return getPreferences(context).getLong(RATE_TIMESTAMP, 0L);
    }

    /**
     * Whether playback starts when a bluetooth device connects, under the settings screen's name.
     */
    public static void setBluetoothEnabled(@NonNull Context context, boolean enabled) {
        // Writes the bluetoothdeviceplaying flag, so this and setBluetoothDevicePlaying change the
        // same stored value.
        setBluetoothDevicePlaying(context, enabled);
    }

    /**
     * Whether the equalizer can be used on this device, under the settings screen's name.
     */
    public static boolean isEqualizerSupported(@NonNull Context context) {
        // Reads the isEqualizerEnabled key, so setEqualizerEnabled changes what this reports; true
        // until false is stored.
        return getEqualizerEnabled(context);
    }

    /**
     * How the stored tracks of the service are refreshed by the music scan: 1 refreshes them on every
     * scan, anything else (0 unless set) every three days.
     */
    public static int getTrackUpdateMode(@NonNull Context context) {
        // 0 until a mode is stored under the literal key "track_update_mode".
        return getPreferences(context).getInt("track_update_mode", 0);
    }

}
