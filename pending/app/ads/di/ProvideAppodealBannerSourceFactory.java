package app.ads.di;

import app.ads.AppodealBannerSource;
import app.ads.appodeal.AppodealConfig;
import tw.Factory;
import tw.Preconditions;

public final class ProvideAppodealBannerSourceFactory implements Factory<AppodealBannerSource> {
  /**
   * The Appodeal banner source needs only the AppodealConfig.
   */
  public static AppodealBannerSource provide(AppodealModule instance,
      AppodealConfig appodealConfig) {
    return Preconditions.f(instance.provideAppodealBannerSource(appodealConfig));
  }
}
