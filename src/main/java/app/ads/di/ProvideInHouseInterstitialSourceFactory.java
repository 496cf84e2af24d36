/*
 * Produces a FullscreenAdLoader from AppInfo, AdsApi and CookieStore through
 * AdsNetworkModule.provideHouseInterstitialSource. get() resolves the three providers in field
 * order and calls the static provide, which rejects a null module result with a
 * NullPointerException. The result type is the one ProvideInterstitialSourcesMapFactory accepts as
 * its first map entry.
 */
package app.ads.di;

import app.ads.FullscreenAdLoader;
import app.common.AppInfo;
import app.settings3.CookieStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.contracts.AdsApi;
import javax.inject.Provider;

public final class ProvideInHouseInterstitialSourceFactory implements Factory<FullscreenAdLoader> {
  private final AdsNetworkModule module;

  private final Provider<AppInfo> appInfoProvider;

  /**
   * The AdsApi client, the type ProvideAuthFactory builds.
   */
  private final Provider<AdsApi> adsApiProvider;

  private final Provider<CookieStore> cookieStoreProvider;

  public ProvideInHouseInterstitialSourceFactory(AdsNetworkModule module, Provider<AppInfo> appInfoProvider, Provider<AdsApi> adsApiProvider, Provider<CookieStore> cookieStoreProvider) {
    this.module = module;
    this.appInfoProvider = appInfoProvider;
    this.adsApiProvider = adsApiProvider;
    this.cookieStoreProvider = cookieStoreProvider;
  }

  public static ProvideInHouseInterstitialSourceFactory create(AdsNetworkModule module, Provider<AppInfo> appInfoProvider, Provider<AdsApi> adsApiProvider, Provider<CookieStore> cookieStoreProvider) {
    return new ProvideInHouseInterstitialSourceFactory(module, appInfoProvider, adsApiProvider, cookieStoreProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public FullscreenAdLoader get() {
    return provide(module, appInfoProvider.get(), adsApiProvider.get(), cookieStoreProvider.get());
  }

  public static FullscreenAdLoader provide(AdsNetworkModule instance, AppInfo appInfo,
      AdsApi adsApi, CookieStore cookieStore) {
    // Arguments go in the same order as for the banner counterpart: app info, client, cookie
    // store.
    return Preconditions.checkNotNullFromProvides(instance.provideHouseInterstitialSource(appInfo, adsApi, cookieStore));
  }
}
