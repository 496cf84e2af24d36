/*
 * Implements AppSettings on top of one SharedPreferences, with no state of its own. Each setter
 * writes one key through its own editor and apply(). Each getter reads a key and falls back to a
 * default from the companion object. A setter and the getter that reads its value often have
 * unrelated names and are linked only by the shared key string. Two getters adjust the stored
 * value on read, and setTime keeps a two-step history of show times.
 */
package preferences

import android.content.SharedPreferences
import app.settings3.AppSettings

/**
 * Several instances built on the same SharedPreferences see each other's writes, since no value is
 * cached here.
 */
class AdPreferences(
        private val sharedPreferences : SharedPreferences
) : AppSettings {

    /**
     * Reads the key that setTimeInterval writes, and returns 900 until that setter has run.
     */
    override fun getPreloadCount(): Int {
        return sharedPreferences.getInt(AUDIO_AD_TIME_INTERVAL, DEFAULT_AFINITY_PRELOAD_COUNT)
    }

    override fun setTimeInterval(timeInterval: Int) {
        sharedPreferences.edit().putInt(AUDIO_AD_TIME_INTERVAL, timeInterval).apply()
    }

    /**
     * This key is written here but never read by this class.
     */
    override fun setTimeoutMillis(timeInMilliseconds: Long) {
        sharedPreferences.edit().putLong(IMPRESSION_TIME_INTERVAL_BETWEEN_ALL_INTERSTITIAL, timeInMilliseconds).apply()
    }

    /**
     * LIMIT and NATIVE_AD_LIMIT hold the same string, so this returns what setLimit stores, or 3
     * until then.
     */
    override fun getMaxBitrate(): Int {
        return sharedPreferences.getInt(LIMIT, DEFAULT_LIMIT)
    }

    override fun isAutoplayEnabled(): Boolean {
        return sharedPreferences.getBoolean(BANNER_AUTO_REFRESH,INITIAL_VALUE_AUTOPLAY)
    }

    /**
     * INITIAL_INITIAL equals NATIVE_AD_INITIAL, so getRetryCount returns the value written here.
     */
    override fun setInitialValue(initial: Int) {
        sharedPreferences.edit().putInt(INITIAL_INITIAL, initial).apply()
    }

    /**
     * Reads what setIntervalMillis writes, and returns 10000 when nothing is stored.
     */
    override fun getSessionTimeout(): Long {
        return sharedPreferences.getLong(NATIVE_SHOW_INTERVAL,10000)
    }

    /**
     * The type is both the lookup key and, ignoring case, the selector of the default. An unset
     * "native_priority" gives DEFAULT_NATIVE_PRIORITY, and any other unset type gives
     * DEFAULT_ALL_PRIORITY. The lookup itself is case-sensitive, so only the exact spelling finds
     * what setTypePriority stored.
     */
    override fun getConfigString(type: String): String {
        val defValue = if (type.equals(NATIVE_PRIORITY_PREFERENCES, ignoreCase = true)) {
            DEFAULT_NATIVE_PRIORITY
        } else {
            DEFAULT_ALL_PRIORITY
        }
        // getString is typed as nullable, so the elvis keeps the return value non-null.
        return sharedPreferences.getString(type, defValue) ?: defValue
    }


    override fun getRetryCount(): Int {
        return sharedPreferences.getInt(NATIVE_AD_INITIAL, DEFAULT_RETRY_COUNT)
    }

    override fun setOptionEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(BANNER_AUTO_REFRESH,enabled).apply()
    }

    /**
     * Linked to setRetryInterval through NATIVE_AD_INTERVAL, and returns 20 when unset.
     */
    override fun getMaxRetries(): Int {
        return sharedPreferences.getInt(NATIVE_AD_INTERVAL, DEFAULT_RETRY_INTERVAL)
    }

    override fun setRetryInterval(interval: Int) {
        sharedPreferences.edit().putInt(NATIVE_AD_INTERVAL, interval).apply()
    }

    override fun setPeriod(period: Long) {
        sharedPreferences.edit().putLong(INTERSTITIAL_PERIOD, period).apply()
    }

    /**
     * Reads the flag that setShowBanner writes; AdPriority uses it to build the banner priority.
     */
    override fun isDownloadEnabled(): Boolean {
        return sharedPreferences.getBoolean(SHOW_BANNER_PREFERENCES, false)
    }

    /**
     * Writes AUDIO_AD_ENABLED, the same key that isPremiumEnabled reads.
     */
    override fun setEnabled(enabled: Boolean) {
        return sharedPreferences.edit().putBoolean(AUDIO_AD_ENABLED, enabled).apply()
    }

    override fun setLimit(limit: Int) {
        sharedPreferences.edit().putInt(NATIVE_AD_LIMIT, limit).apply()
    }

    /**
     * getMinBitrate reads this back, with 2000 as its default.
     */
    override fun setSeconds(seconds: Int) {
        sharedPreferences.edit().putInt(INTERSTITIAL_FIRST_LAUNCH_TIME, seconds).apply()
    }

    override fun isPremiumEnabled(): Boolean {
        return sharedPreferences.getBoolean(AUDIO_AD_ENABLED, false)
    }

    override fun setCounter(counter: Long) {
        sharedPreferences.edit().putLong(IMPRESSION_COUNT_INTERSTITIAL, counter).apply()
    }

    /**
     * getMaxQueueSize reads this back, with 460 as its default.
     */
    override fun setSiteId(siteId: Int) {
        sharedPreferences.edit().putInt(AUDIO_AD_SITE_ID, siteId).apply()
    }

    /**
     * Writes under any key the caller chooses; getConfigString is the matching reader.
     */
    override fun setTypePriority(type: String, priority: String) {
        sharedPreferences.edit().putString(type, priority).apply()
    }

    /**
     * The order matters: the current last-show time is read and moved to the penultimate key
     * before the new time is written. For example, with last at 1000, setTime(5000) leaves
     * penultimate at 1000 and last at 5000. apply() updates the in-memory map at once, so the read
     * sees the previous write. The two edits are separate and are not committed together.
     */
    override fun setTime(time: Long) {
        savePenultimateShowTime(getCacheTtl())
        sharedPreferences.edit().putLong(timeLastShowAd, time).apply()
    }

    private fun savePenultimateShowTime(time: Long) {
        sharedPreferences.edit().putLong(timePenultimateShowAd, time).apply()
    }

    /**
     * Returns the last time passed to setTime, or 0 if it has never run.
     */
    override fun getCacheTtl(): Long {
        return sharedPreferences.getLong(timeLastShowAd, 0)
    }

    /**
     * AD_SHOWING is written here and not read anywhere in this class.
     */
    override fun setShowing(isShowing: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(AD_SHOWING, isShowing)
        editor.apply()
    }

    override fun setShowInterstitial(show: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(SHOW_INTERSTITIAL_PREFERENCES, show)
        editor.apply()
    }

    /**
     * A stored value of 0 or less falls back to 15000. For example, 0 or -5 gives 15000, while
     * 20000 stays 20000.
     */
    override fun getBufferSize(): Int {
        return sharedPreferences.getInt(BANNER_AD_TIME_INTERVAL, DEFAULT_BANNER_AD_TIME_INTERVAL)
                .takeIf { it > 0 } ?: DEFAULT_BANNER_AD_TIME_INTERVAL
    }

    /**
     * Stores the value without checks; getBufferSize replaces values that are not positive when it
     * reads them.
     */
    override fun setIntervalCount(interval: Int) {
        sharedPreferences.edit().putInt(BANNER_AD_TIME_INTERVAL, interval).apply()
    }

    /**
     * Reads the flag that setShowInterstitial writes; AdPriority uses it to build the interstitial
     * priority.
     */
    override fun isOfflineEnabled(): Boolean {
        return sharedPreferences.getBoolean(SHOW_INTERSTITIAL_PREFERENCES, false)
    }

    override fun isAdsEnabled(): Boolean {
        return sharedPreferences.getBoolean(NATIVE_AUTO_CACHE, false)
    }

    /**
     * Writes NATIVE_AUTO_CACHE, the same key that isAdsEnabled reads.
     */
    override fun setFlagEnabled(enabled: Boolean) {
        return sharedPreferences.edit().putBoolean(NATIVE_AUTO_CACHE, enabled).apply()
    }

    override fun setIntervalMillis(intervalInMillis: Long) {
        sharedPreferences.edit().putLong(NATIVE_SHOW_INTERVAL, intervalInMillis).apply()
    }

    override fun setPeriodMillis(timeInMilliseconds: Long) {
        sharedPreferences.edit().putLong(IMPRESSION_TIME_INTERVAL_BETWEEN_INTERSTITIAL, timeInMilliseconds).apply()
    }

    /**
     * getPollInterval reads this back and raises values below its floor.
     */
    override fun setInterval(interval: Int) {
        sharedPreferences.edit().putInt(NATIVE_AD_TIME_INTERVAL,interval).apply()
    }

    /**
     * Raises the stored value to at least MIN_REFRESH_INTERVAL. For example, 5000 becomes 15000
     * and 30000 stays 30000. An unset key also gives 15000.
     */
    override fun getPollInterval(): Int {
        val interval = sharedPreferences.getInt(NATIVE_AD_TIME_INTERVAL, DEFAULT_POLL_INTERVAL)
        return if (interval < MIN_REFRESH_INTERVAL)
            MIN_REFRESH_INTERVAL
        else interval
    }

    override fun getMinBitrate(): Int {
        return sharedPreferences.getInt(INTERSTITIAL_FIRST_LAUNCH_TIME, DEFAULT_OFFLINE_MIN_BITRATE)
    }

    override fun getMaxQueueSize(): Int {
        return sharedPreferences.getInt(AUDIO_AD_SITE_ID, DEFAULT_AFINITY_SITE_ID)
    }

    override fun setShowBanner(show: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(SHOW_BANNER_PREFERENCES, show)
        editor.apply()
    }
    /**
     * Constants with different names can hold the same key string, so setters and getters are
     * paired by the string values, not by the names.
     */
    companion object {
        const val DEFAULT_OFFLINE_MIN_BITRATE = 2000
        const val DEFAULT_RETRY_COUNT = 10
        const val DEFAULT_RETRY_INTERVAL = 20
        const val DEFAULT_POLL_INTERVAL = 15000
        const val DEFAULT_BANNER_AD_TIME_INTERVAL = 15000
        const val LIMIT = "NATIVE_AD_LIMIT"
        const val DEFAULT_LIMIT = 3
        const val INITIAL_INITIAL = "NATIVE_AD_INITIAL"
        const val INITIAL_VALUE_AUTOPLAY = false
        const val NATIVE_AD_INITIAL = "NATIVE_AD_INITIAL"
        const val NATIVE_AD_INTERVAL = "NATIVE_AD_INTERVAL"
        const val NATIVE_AD_LIMIT = "NATIVE_AD_LIMIT"
        const val INTERSTITIAL_PERIOD = "INTERSTITIAL_PERIOD"
        const val IMPRESSION_COUNT_INTERSTITIAL = "IMPRESSION_COUNT_INTERSTITIAL"
        const val NATIVE_AD_TIME_INTERVAL = "NATIVE_AD_TIME_INTERVAL"
        const val BANNER_AD_TIME_INTERVAL = "BANNER_AD_TIME_INTERVAL"
        const val IMPRESSION_TIME_INTERVAL_BETWEEN_INTERSTITIAL = "IMPRESSION_TIME_INTERVAL_BETWEEN_INTERSTITIAL"
        const val IMPRESSION_TIME_INTERVAL_BETWEEN_ALL_INTERSTITIAL = "IMPRESSION_TIME_INTERVAL_BETWEEN_ALL_INTERSTITIAL"
        const val BANNER_AUTO_REFRESH = "BANNER_AUTO_REFRESH"
        const val NATIVE_PRIORITY_PREFERENCES = "NATIVE_PRIORITY"
        const val DEFAULT_NATIVE_PRIORITY = "appodeal,yandex,huawei"
        /**
         * The default for all types is the native list with one more entry added at the end.
         */
        const val ALL_PRIORITY = DEFAULT_NATIVE_PRIORITY + ",adzaycev"
        const val DEFAULT_ALL_PRIORITY = ALL_PRIORITY
        const val SHOW_INTERSTITIAL_PREFERENCES = "SHOW_SOLNOTO_INTERSTITIAL"
        const val SHOW_BANNER_PREFERENCES = "SHOW_SOLNOTO_BANNER"
        const val INTERSTITIAL_FIRST_LAUNCH_TIME = "INTERSTITIAL_FIRST_LAUNCH_TIME"
        /**
         * This equals DEFAULT_POLL_INTERVAL, so an unset poll interval already meets the floor.
         */
        const val MIN_REFRESH_INTERVAL = 15000
        const val AUDIO_AD_TIME_INTERVAL = "AUDIO_AD_TIME_INTERVAL"
        const val DEFAULT_AFINITY_PRELOAD_COUNT = 900
        const val AUDIO_AD_ENABLED = "AUDIO_AD_ENABLED"
        const val AUDIO_AD_SITE_ID = "AUDIO_AD_SITE_ID"
        const val DEFAULT_AFINITY_SITE_ID = 460
        const val NATIVE_AUTO_CACHE = "NATIVE_AUTO_CACHE_ENABLED"
        const val NATIVE_SHOW_INTERVAL = "NATIVE_SHOW_INTERVAL"
        const val timeLastShowAd = "timeLastShowAd"
        const val timePenultimateShowAd = "timePenultimateShowAd"
        const val AD_SHOWING = "AD_SHOWING"
    }

    /**
     * Reads the value setPeriodMillis writes (the remote "impressionTimeIntervalBetweenInterstitial");
     * 0 when unset, so no interval holds interstitials back.
     */
    override fun getIntervalMillis(): Long {
        return sharedPreferences.getLong(IMPRESSION_TIME_INTERVAL_BETWEEN_INTERSTITIAL, 0)
    }
}
