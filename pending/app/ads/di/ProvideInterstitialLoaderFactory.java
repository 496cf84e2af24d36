package app.ads.di;

import ads.interstitial.InterstitialLoader;
import app.ads.display.AdDisplayer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideInterstitialLoaderFactory implements Factory<InterstitialLoader> {
  /**
   * The InterstitialLoader is built from the AdDisplayer through the repository module.
   */
  public static InterstitialLoader provide(AdsRepositoryModule instance,
      AdDisplayer adsRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideInterstitialLoader(adsRepository));
  }
}
