/*
 * Builds the InterstitialShower from an InterstitialLoader and AppSettings through
 * AdsRepositoryModule.provideInterstitialInteractor. The loader provider is read before the
 * settings provider on each get(), and the static provide guards against a null result. Two
 * factories here produce InterstitialLoader, a plain one and a timed one, and which one reaches
 * this constructor is decided by whoever calls create().
 */
package app.ads.di;

import ads.interstitial.InterstitialLoader;
import ads.interstitial.InterstitialShower;
import app.settings3.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideInterstitialInteractorFactory implements Factory<InterstitialShower> {
  private final AdsRepositoryModule module;

  /**
   * Whichever InterstitialLoader provider the caller supplies, plain or timed, is what gets passed
   * to the module.
   */
  private final Provider<InterstitialLoader> interstitialLoaderProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public ProvideInterstitialInteractorFactory(AdsRepositoryModule module, Provider<InterstitialLoader> interstitialLoaderProvider, Provider<AppSettings> appSettingsProvider) {
    this.module = module;
    this.interstitialLoaderProvider = interstitialLoaderProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static ProvideInterstitialInteractorFactory create(AdsRepositoryModule module, Provider<InterstitialLoader> interstitialLoaderProvider, Provider<AppSettings> appSettingsProvider) {
    return new ProvideInterstitialInteractorFactory(module, interstitialLoaderProvider, appSettingsProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public InterstitialShower get() {
    return provide(module, interstitialLoaderProvider.get(), appSettingsProvider.get());
  }

  public static InterstitialShower provide(AdsRepositoryModule instance,
      InterstitialLoader interstitialLoader, AppSettings appSettings) {
    // The shower returned is the last input type of ProvideSessionFactory.
    return Preconditions.checkNotNullFromProvides(instance.provideInterstitialInteractor(interstitialLoader, appSettings));
  }
}
