package app.ads.di;

import app.ads.FullscreenAdLoader;
import app.common.AppInfo;
import app.settings3.CookieStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.contracts.AdsApi;

public final class ProvideInHouseInterstitialSourceFactory implements Factory<FullscreenAdLoader> {
  /**
   * The in-house interstitial source takes the same three inputs as the in-house banner source.
   */
  public static FullscreenAdLoader provide(AdsNetworkModule instance, AppInfo appInfo,
      AdsApi adsApi, CookieStore cookieStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideInHouseInterstitialSource(appInfo, adsApi, cookieStore));
  }
}
