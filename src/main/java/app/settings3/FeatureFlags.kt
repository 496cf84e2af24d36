/*
 * Exposes read-only tuning values and switches for caching, playback, bitrate, queueing, sessions,
 * ads and polling; units are stated only for the interstitial interval.
 */
package app.settings3

interface FeatureFlags {

    fun getCacheTtl(): Long

    fun isOfflineEnabled(): Boolean

    fun getMaxQueueSize(): Int

    fun getMaxBitrate(): Int

    fun isDownloadEnabled(): Boolean

    fun isPremiumEnabled(): Boolean

    fun getSessionTimeout(): Long

    fun getBufferSize(): Int

    fun getMinBitrate(): Int

    fun isAutoplayEnabled(): Boolean

    fun isAdsEnabled(): Boolean

    fun getPreloadCount(): Int

    fun getPollInterval(): Int

    /**
     * The least time between two interstitials, in milliseconds.
     */
    fun getIntervalMillis(): Long

}
