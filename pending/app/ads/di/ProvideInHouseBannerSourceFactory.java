package app.ads.di;

import app.ads.InHouseBannerSource;
import app.common.AppInfo;
import app.settings3.CookieStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ui.contracts.AdsApi;

public final class ProvideInHouseBannerSourceFactory implements Factory<InHouseBannerSource> {
  /**
   * The in-house banner source needs the app info, the AdsApi and the CookieStore.
   */
  public static InHouseBannerSource provide(AdsNetworkModule instance, AppInfo appInfo,
      AdsApi adsApi, CookieStore cookieStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideInHouseBannerSource(appInfo, adsApi, cookieStore));
  }
}
