/*
 * Passes load() down to the next ConfigLevel and, when data comes back, writes each recognised
 * Properties key into app settings before forwarding the same ConfigData to its own listener. Keys
 * map to setters on TimingSettings, IntervalConfigurable, PremiumDurationSettings,
 * PossessorsConstraintsRepository, static AppConfig fields and AppPreferences helpers that take
 * the Context. Settings are written before the result listener is called, so the listener sees
 * them already stored.
 */
package app.ads.config

import android.content.Context
import app.premium.PremiumDurationSettings
import ei.ConfigData
import app.core.AppConfig
import app.core.AppPreferences.setAnalyticsBatchSize
import app.core.AppPreferences.setEqualizerEnabled
import app.core.AppPreferences.setEventsToSend
import app.core.AppPreferences.setFeedEdgeTime
import app.core.AppPreferences.setNumberOfDigitsFromPhone
import app.core.AppPreferences.setRadioAdsEnabled
import app.core.AppPreferences.setRecommendationAddEmailInAuthMethods
import app.core.AppPreferences.setRecommendationAddEmailInDialog
import app.core.AppPreferences.setResetPositionDelay
import app.core.AppPreferences.setSettingCachedDailyPlaylistTimeInterval
import app.core.AppPreferences.setSettingCheckValidFingerprint
import ic.PossessorsConstraintsRepository
import java.lang.ref.WeakReference
import app.settings3.IntervalConfigurable
import app.settings3.TimingSettings

class ConfigPropertiesLevel(
    private val nextLevel: ConfigLevel,
    private val context: Context,
    private val adPreferences: TimingSettings,
    private val possessorsConstraintsRepository: PossessorsConstraintsRepository<String>,
    private val clickDownloadPreferences: IntervalConfigurable,
    private val premiumDurationSettings: PremiumDurationSettings
) : ConfigLevel {

    /**
     * Held weakly, so this level does not keep the result listener alive; if it has been
     * collected, settings are still applied but nobody is told.
     */
    private var resultListenerRef: WeakReference<ConfigLevel.Listener>? = null

    /**
     * This listener is the only path by which data from nextLevel reaches applyToAll().
     */
    private val listener = object : ConfigLevel.Listener {
        override fun onDataLoaded(data: ConfigData) {
            data.applyToAll()
            resultListenerRef?.get()?.onDataLoaded(data)
        }
    }

    override fun setResultListener(resultListener: ConfigLevel.Listener) {
        resultListenerRef = WeakReference(resultListener)
    }

    override fun load() {
        nextLevel.apply {
            // The listener is set before load() because a level that answers synchronously, such
            // as a cache holding fresh data, calls it from inside load().
            setResultListener(listener)
            load()
        }
    }

    private fun ConfigData.applyToAll() {
        // stringPropertyNames() yields only entries whose key and value are both strings, so
        // getProperty below returns a value for each name; each key is applied on its own.
        properties.stringPropertyNames().forEach { propertyName ->
            try {
                properties.getProperty(propertyName).applyProperty(propertyName)
            } catch (e: Exception) {
                // A malformed value must not stop the remaining properties from being applied
            }
        }
    }

    /**
     * The receiver is the raw value and property is its key. toBoolean gives true only for "true"
     * in any letter case, so any other text stores false. toInt and toLong throw on malformed
     * text, and applyToAll catches that, so the key is skipped.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY")
    private fun String.applyProperty(property: String) {
        // Keys not listed here match no branch and are ignored. audioShowTimeInterval and
        // audioAdSiteId go through parseIntOrZero, so a malformed value there stores 0 instead of
        // being skipped. The three priority keys share setTypePriority and are told apart by the
        // type name passed with the raw text.
        when (property) {
            "enableRecommendationAddEmailInAuthMethods" -> {
                setRecommendationAddEmailInAuthMethods(context, toBoolean())
            }
            "enableRecommendationAddEmailInDialog" -> {
                setRecommendationAddEmailInDialog(context, toBoolean())
            }
            "premiumDurationInMinutes" -> {
                // Minutes become milliseconds: a value of 90 is stored as 90 * 60 * 1000 =
                // 5,400,000.
                premiumDurationSettings.setPremiumDuration(toLong() * 60L * 1000L)
            }
            "foregroundStreamingPossessors" -> {
                // The raw string is stored unparsed, under the same name as the property.
                possessorsConstraintsRepository.put("foregroundStreamingPossessors", this)
            }
            "refreshNativeInterval" -> adPreferences.setInterval(toInt())
            "refreshFull" -> adPreferences.setPeriod(toLong())
            "rateDialog" -> AppConfig.rateDialog = toBoolean()
            "resetPositionDelay" -> setResetPositionDelay(context, toLong())
            "priorityFull" -> adPreferences.setTypePriority("INTERSTITIAL_PRIORITY", this)
            "impressionCountInterstitial" -> adPreferences.setCounter(toLong())
            "nativeShowInterval" -> adPreferences.setIntervalMillis(toLong())
            "impressionTimeIntervalBetweenInterstitial" -> {
                adPreferences.setPeriodMillis(toLong())
            }
            "nativeAutoCache" -> adPreferences.setFlagEnabled(toBoolean())
            "clicksDownloadIntervalFull" -> {
                clickDownloadPreferences.setRefreshInterval(toInt())
            }
            "impressionTimeIntervalBetweenAllInterstitial" -> {
                adPreferences.setTimeoutMillis(toLong())
            }
            "firstLaunchFull" -> adPreferences.setSeconds(toInt())
            "nativeItemsLimit" -> adPreferences.setLimit(toInt())
            "bannerAutoRefresh" -> {
                adPreferences.setOptionEnabled(toBoolean())
            }
            "nativeInterval" -> adPreferences.setRetryInterval(toInt())
            "nativeInitial" -> adPreferences.setInitialValue(toInt())
            "priorityNative" -> adPreferences.setTypePriority("NATIVE_PRIORITY", this)
            "priorityBanner" -> adPreferences.setTypePriority("BANNER_PRIORITY", this)
            "audioAdCount" -> {
                // AppConfig fields are assigned directly, with no Context, unlike the
                // AppPreferences setters used elsewhere in this when.
                AppConfig.audioAdCount = this.toInt()
            }
            "audioAdDelay" -> {
                AppConfig.audioAdDelay = this.toInt()
            }
            "audioAdTimeDelay" -> {
                AppConfig.audioAdTimeDelay = this.toInt()
            }
            "audioAdTimePeriod" -> {
                AppConfig.audioAdTimePeriod = this.toInt()
            }
            "audioShowTimeInterval" -> adPreferences.setTimeInterval(parseIntOrZero(this))
            "refreshBannerInterval" -> adPreferences.setIntervalCount(toInt())
            "audioAdEnabled" -> adPreferences.setEnabled(toBoolean())

            "playAudioAdInDownload" -> {
                AppConfig.playAudioAdInDownload = this.toBoolean()
            }

            "showSolnotoBanner" -> adPreferences.setShowBanner(toBoolean())
            "showSolnotoInterstitial" -> adPreferences.setShowInterstitial(toBoolean())

            "numberOfDigitsFromPhone" -> {
                setNumberOfDigitsFromPhone(context, this.toInt())
            }
            "useSmartBanner" -> {
                AppConfig.useSmartBanner = this.toBoolean()
            }
            "checkCaptcha" -> AppConfig.checkCaptcha = this.toBoolean()
            "checkCertificateFingerprint" -> {
                setSettingCheckValidFingerprint(context, this.toBoolean())
            }
            "audioAdSiteId" -> adPreferences.setSiteId(parseIntOrZero(this))
            "cachedTimeIntervalDorveLio" -> {
                setSettingCachedDailyPlaylistTimeInterval(context, this.toInt())
            }
            "analyticsEventsToSend" -> setEventsToSend(context, toInt())
            "analyticsBatchSize" -> setAnalyticsBatchSize(context, toInt())
            "isEqualizerEnabled" -> {
                setEqualizerEnabled(context, toBoolean())
            }
            "isRadioAdsEnabled" -> {
                setRadioAdsEnabled(context, toBoolean())
            }
            "feedEdgeTime" -> {
                // Parsed as a Long, so values beyond the Int range are accepted for this key.
                setFeedEdgeTime(context, toLong())
            }
        }
    }
}
