/*
 * Creates an InterstitialLoader from an AdDisplayer via
 * AdsRepositoryModule.provideInterstitialLoader; get() reads the displayer provider and calls the
 * static provide, which throws a NullPointerException if the module returns null.
 */
package app.ads.di;

import ads.interstitial.InterstitialLoader;
import app.ads.display.AdDisplayer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideInterstitialLoaderFactory implements Factory<InterstitialLoader> {
  private final AdsRepositoryModule module;

  /**
   * AdDisplayer is the type ProvideAdsFactory builds from the interstitial prioritizer, so by type
   * this factory sits one step after it.
   */
  private final Provider<AdDisplayer> adsRepositoryProvider;

  public ProvideInterstitialLoaderFactory(AdsRepositoryModule module, Provider<AdDisplayer> adsRepositoryProvider) {
    this.module = module;
    this.adsRepositoryProvider = adsRepositoryProvider;
  }

  public static ProvideInterstitialLoaderFactory create(AdsRepositoryModule module, Provider<AdDisplayer> adsRepositoryProvider) {
    return new ProvideInterstitialLoaderFactory(module, adsRepositoryProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public InterstitialLoader get() {
    return provide(module, adsRepositoryProvider.get());
  }

  public static InterstitialLoader provide(AdsRepositoryModule instance,
      AdDisplayer adsRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideInterstitialLoader(adsRepository));
  }
}
