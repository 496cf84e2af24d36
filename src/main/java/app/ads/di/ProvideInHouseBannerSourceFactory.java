/*
 * Builds a HouseBannerSource from AppInfo, an AdsApi client and a CookieStore through
 * AdsNetworkModule.provideHouseBannerSource. The three providers are read in that order on every
 * get(), and the static provide passes them to the module and throws a NullPointerException if it
 * returns null. Its inputs match ProvideInHouseInterstitialSourceFactory one for one; only the
 * module method and the result type differ.
 */
package app.ads.di;

import app.ads.HouseBannerSource;
import app.common.AppInfo;
import app.settings3.CookieStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.contracts.AdsApi;
import javax.inject.Provider;

public final class ProvideInHouseBannerSourceFactory implements Factory<HouseBannerSource> {
  private final AdsNetworkModule module;

  private final Provider<AppInfo> appInfoProvider;

  /**
   * The AdsApi client here is the type ProvideAuthFactory builds from FenveliaDialogDependencies.
   */
  private final Provider<AdsApi> adsApiProvider;

  /**
   * CookieStore is the type ProvideSettingsFactory builds from SharedPreferences.
   */
  private final Provider<CookieStore> cookieStoreProvider;

  public ProvideInHouseBannerSourceFactory(AdsNetworkModule module, Provider<AppInfo> appInfoProvider, Provider<AdsApi> adsApiProvider, Provider<CookieStore> cookieStoreProvider) {
    this.module = module;
    this.appInfoProvider = appInfoProvider;
    this.adsApiProvider = adsApiProvider;
    this.cookieStoreProvider = cookieStoreProvider;
  }

  public static ProvideInHouseBannerSourceFactory create(AdsNetworkModule module, Provider<AppInfo> appInfoProvider, Provider<AdsApi> adsApiProvider, Provider<CookieStore> cookieStoreProvider) {
    return new ProvideInHouseBannerSourceFactory(module, appInfoProvider, adsApiProvider, cookieStoreProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public HouseBannerSource get() {
    return provide(module, appInfoProvider.get(), adsApiProvider.get(), cookieStoreProvider.get());
  }

  public static HouseBannerSource provide(AdsNetworkModule instance, AppInfo appInfo,
      AdsApi adsApi, CookieStore cookieStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideHouseBannerSource(appInfo, adsApi, cookieStore));
  }
}
