/*
 * Answers audio ad config from app settings, caching the enabled flag in memory after its first
 * read.
 */
package app.ads.audio

import app.settings3.AppSettings

internal class AudioAdSettings(private val adPreferences: AppSettings): AudioAdConfig {
	data class InMemoryAudioAdSetting(
		var isEnabled: Boolean? = null,
		var showTimeInterval: Int? = null
	)

	private var setting = InMemoryAudioAdSetting()

	override fun isAudioAdEnabled(): Boolean {
		val enable = setting.isEnabled ?: adPreferences.isPremiumEnabled()
		/**
		 * The first call stores the isPremiumEnabled value, so later calls return that value
		 * without reading settings again.
		 */
		setting.apply { isEnabled = enable }
		return enable
	}

	override fun getShowTimeInterval(): Int = setting.showTimeInterval ?: adPreferences.getPreloadCount()

	override fun getTimeoutMillis(): Long = adPreferences.getCacheTtl()
}
