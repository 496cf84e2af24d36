package app.ads.di;

import app.ads.AppodealInterstitialSource;
import app.ads.appodeal.AppodealConfig;
import tw.Factory;
import tw.Preconditions;

public final class ProvideAppodealInterstitialSourceFactory implements Factory<AppodealInterstitialSource> {
  /**
   * The Appodeal interstitial source needs only the AppodealConfig.
   */
  public static AppodealInterstitialSource provide(AppodealModule instance,
      AppodealConfig appodealConfig) {
    return Preconditions.f(instance.provideAppodealInterstitialSource(appodealConfig));
  }
}
