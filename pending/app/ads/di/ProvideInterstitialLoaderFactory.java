package app.ads.di;

import ads.interstitial.InterstitialLoader;
import app.ads.display.AdDisplayer;
import tw.Factory;
import tw.Preconditions;

public final class ProvideInterstitialLoaderFactory implements Factory<InterstitialLoader> {
  /**
   * The InterstitialLoader is built from the AdDisplayer through the repository module.
   */
  public static InterstitialLoader provide(AdsRepositoryModule instance,
      AdDisplayer adsRepository) {
    return Preconditions.f(instance.provideInterstitialLoader(adsRepository));
  }
}
