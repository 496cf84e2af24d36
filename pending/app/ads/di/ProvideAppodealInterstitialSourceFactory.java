package app.ads.di;

import app.ads.AppodealInterstitialSource;
import app.ads.appodeal.AppodealConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAppodealInterstitialSourceFactory implements Factory<AppodealInterstitialSource> {
  /**
   * The Appodeal interstitial source needs only the AppodealConfig.
   */
  public static AppodealInterstitialSource provide(AppodealModule instance,
      AppodealConfig appodealConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppodealInterstitialSource(appodealConfig));
  }
}
