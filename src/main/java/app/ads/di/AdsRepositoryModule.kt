/*
 * Assembles the banner, interstitial and native ad pipelines. Banner handlers and interstitial
 * sources, each keyed by network name, go into separate AdPrioritizer instances that differ only
 * in preference key. Banners then pass through BannerRepositoryImpl into AdsManagerImpl together
 * with native ads, and interstitials pass through PrioritizedAdDisplayer and
 * InterstitialLoaderImpl into AdInterstitialShower. TimedInterstitialLoader wraps another
 * InterstitialLoader, so two loaders of the same type exist and the graph must give the timed one
 * the plain one as its inner loader.
 */
package app.ads.di

import ads.interstitial.AdInterstitialShower
import ads.interstitial.InterstitialLoader
import ads.interstitial.InterstitialLoaderImpl
import ads.interstitial.InterstitialShower
import ads.interstitial.TimedInterstitialLoader
import activity.permission.PermissionRequester
import app.ads.banner.BannerRepository
import app.ads.banner.BannerRepositoryImpl
import app.ads.display.AdDisplayer
import app.ads.display.PrioritizedAdDisplayer
import app.ads.manager.AdsManagerImpl
import app.ads.nativead.NativeAds.NativeRepository
import app.ads.nativead.NativeRepositoryImpl
import app.ads.nativead.ShowCounter
import app.ads.appodeal.NativeAdsLoaderImpl
import app.ads.config.AdPrioritizer
import app.activity.handler.BaseActivityHandler
import app.settings3.AppSettings
import app.settings3.TypeConfigSource
import time.TimeKeeper
import app.timing.TimestampStore
import ads2.ActivityAdController
import ui.contracts.AdsManager
import ui.contracts.UserIdSetter

class AdsRepositoryModule {

  fun provideBannerPriorityQueue(
    map: HashMap<String, BaseActivityHandler>,
    prefs: TypeConfigSource
  ): AdPrioritizer<BaseActivityHandler> =
    AdPrioritizer(
      sourcesToNetworks = map,
      adsNetworkNamePreferences = prefs,
      preferenceKey = "BANNER_PRIORITY"
    )

  fun provideBannerRepository(
    prioritize: AdPrioritizer<BaseActivityHandler>
  ): BannerRepository = BannerRepositoryImpl(prioritize)

  fun provideAdInteractor(
    bannerRepository: BannerRepository,
    nativeRepository: NativeRepository,
    prefs: AppSettings
  ): AdsManager = AdsManagerImpl(
    bannerRepositoryImpl = bannerRepository,
    nativeRepository = nativeRepository,
    preferences = prefs,
  )

  /**
   * The shower reads AppSettings alongside whichever InterstitialLoader the graph supplies, plain
   * or timed.
   */
  fun provideInterstitialInteractor(
    interstitialLoader: InterstitialLoader,
    adPreferences: AppSettings
  ): InterstitialShower =
    AdInterstitialShower(interstitialLoader, adPreferences)

  fun provideInterstitialLoader(
    interstitialRepository: AdDisplayer
  ): InterstitialLoader {
    return InterstitialLoaderImpl(interstitialRepository)
  }

  fun provideInterstitialPriorityQueue(
    map: HashMap<String, PermissionRequester>,
    prefs: TypeConfigSource
  ): AdPrioritizer<PermissionRequester> =
    AdPrioritizer(
      sourcesToNetworks = map,
      adsNetworkNamePreferences = prefs,
      preferenceKey = "INTERSTITIAL_PRIORITY"
    )

  fun provideInterstitialRepository(
    prioritize: AdPrioritizer<PermissionRequester>
  ): AdDisplayer = PrioritizedAdDisplayer(prioritize)

  fun provideNativeRepository(
    nativeDataSource: ActivityAdController,
    showCounter: ShowCounter
  ): NativeRepository = NativeRepositoryImpl(nativeDataSource, showCounter)

  /**
   * Each call makes a fresh counter; a count shared across native repositories depends on the
   * caller reusing one instance.
   */
  fun provideShowCounter(): ShowCounter = ShowCounter()

  fun provideNativeAdsLoader(): UserIdSetter = NativeAdsLoaderImpl()

  fun provideTimedInterstitialLoader(
    interstitialLoader: InterstitialLoader,
    prefs: AppSettings,
    timeKeeper: TimeKeeper,
    IAppTimeRepository: TimestampStore
  ): InterstitialLoader {
    // The inner loader comes first, followed by the settings, the TimeKeeper and the
    // TimestampStore.
    return TimedInterstitialLoader(interstitialLoader, prefs, timeKeeper, IAppTimeRepository)
  }

}
