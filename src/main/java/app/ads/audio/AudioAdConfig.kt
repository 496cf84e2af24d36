/*
 * Exposes whether audio ads are enabled, plus their show interval and timeout.
 */
package app.ads.audio

interface AudioAdConfig {
	fun isAudioAdEnabled(): Boolean

	fun getShowTimeInterval(): Int

	fun getTimeoutMillis(): Long
}
