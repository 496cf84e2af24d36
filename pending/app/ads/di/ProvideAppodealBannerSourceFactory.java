package app.ads.di;

import app.ads.AppodealBannerSource;
import app.ads.appodeal.AppodealConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAppodealBannerSourceFactory implements Factory<AppodealBannerSource> {
  /**
   * The Appodeal banner source needs only the AppodealConfig.
   */
  public static AppodealBannerSource provide(AppodealModule instance,
      AppodealConfig appodealConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppodealBannerSource(appodealConfig));
  }
}
