/*
 * Builds the Appodeal ad sources from one AppodealConfig and registers them, next to the house
 * sources, in maps keyed by network name for the prioritizers. The banner and interstitial maps
 * use the same two keys, and "appodeal" matches the name NetworkNamePreferences returns when no
 * name is stored. The native source is exposed twice: as itself and as the ActivityAdController
 * used by the native repository.
 */
package app.ads.di

import android.content.res.Resources
import android.os.Build
import activity.permission.PermissionRequester
import app.activity.handler.BaseActivityHandler
import app.ads.AppodealBannerSource
import app.ads.AppodealInterstitialSource
import app.ads.AppodealNativeSource
import app.ads.AppodealRewardedVideoAd
import app.ads.FullscreenAdLoader
import app.ads.HouseBannerSource
import app.ads.appodeal.AppodealConfig
import app.resources2.AdStringResources
import app.rewarded.ads.AdCallbacks
import app.settings3.AppSettings
import app.settings3.TypeConfigSource
import ads2.ActivityAdController
import com.appodeal.ads.adnetworks.MediationAdNetwork
import preferences.AdPriority

class AppodealModule {

  /**
   * Returns the same AppodealNativeSource instance, only typed as ActivityAdController.
   */
  fun provideNativeDataSource(appodealNativeSource: AppodealNativeSource): ActivityAdController =
    appodealNativeSource

  fun provideAppodealBannerSource(appodealConfig: AppodealConfig): AppodealBannerSource =
    AppodealBannerSource(appodealConfig)

  fun provideAppodealConfig(
    adPreferences: AppSettings,
    resources: Resources
  ): AppodealConfig {
    // Resources.getString throws Resources.NotFoundException when the id is missing, and nothing
    // here catches it.
    val themeId = resources.getString(AdStringResources.themeId)
    val builder = AppodealConfig.AppodealConfigBuilder(themeId)

    // Both checks can pass, in which case setAdType is called with 2 and then with 1, in that
    // order.
    if (adPreferences.isAutoplayEnabled()) {
      builder.setAdType(2)
    }
    if (adPreferences.isAdsEnabled()) {
      builder.setAdType(1)
    }
    // The brand check ignores case, so MEIZU and Meizu also pick AdMob's mediation network name.
    if (Build.BRAND.equals("meizu", ignoreCase = true)) {
      builder.setNetworkName(MediationAdNetwork.Admob.networkName)
    }
    return builder.build()
  }

  fun provideAppodealInterstitialSource(appodealConfig: AppodealConfig): AppodealInterstitialSource =
    AppodealInterstitialSource(appodealConfig)

  fun provideBannerSourcesMap(
    solnotoBannerSource: HouseBannerSource,
    appodealBannerSource: AppodealBannerSource
  ): HashMap<String, BaseActivityHandler> = HashMap<String, BaseActivityHandler>().apply {
    // HashMap.put replaces the value on a repeated key, so each source needs its own name.
    put(
      "appodeal",
      appodealBannerSource
    )
    put(
      "adzaycev",
      solnotoBannerSource
    )
  }

  fun provideInterstitialSourcesMap(
    solnotoInterstitialSource: FullscreenAdLoader,
    appodealInterstitial: AppodealInterstitialSource
  ): HashMap<String, PermissionRequester> = HashMap<String, PermissionRequester>().apply {
    put(
      "appodeal",
      appodealInterstitial
    )
    put(
      "adzaycev",
      solnotoInterstitialSource
    )
  }

  fun provideAppodealNativeSource(
    appodealConfig: AppodealConfig,
    adPreferences: AppSettings
  ): AppodealNativeSource = AppodealNativeSource(
    appodealConfig,
    adPreferences
  )

  /**
   * Binds NetworkNamePreferences (the stored network names, "appodeal" when none) as the TypeConfigSource.
   */
  fun provideAdsNetworkPreferences(
    solnotoPreferences: AdPriority
  ): TypeConfigSource = NetworkNamePreferences(solnotoPreferences)

  /**
   * Rewarded video reads the same AppodealConfig as the banner, interstitial and native sources.
   */
  fun provideRewardedVideoAdSource(appodealConfig: AppodealConfig): AdCallbacks =
    AppodealRewardedVideoAd(appodealConfig)

  companion object {}
}
