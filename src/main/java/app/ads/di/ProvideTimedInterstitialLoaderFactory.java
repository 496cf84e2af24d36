/*
 * Wraps an existing InterstitialLoader together with AppSettings, a TimeKeeper and a
 * TimestampStore into another InterstitialLoader through
 * AdsRepositoryModule.provideTimedInterstitialLoader. Input and output share the same type, so the
 * caller of create() must pass a provider for the inner loader, such as one built on
 * ProvideInterstitialLoaderFactory, and not this factory itself; otherwise get() would call itself
 * until the stack overflows. Providers are read in field order on each get().
 */
package app.ads.di;

import ads.interstitial.InterstitialLoader;
import time.TimeKeeper;
import app.settings3.AppSettings;
import app.timing.TimestampStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideTimedInterstitialLoaderFactory implements Factory<InterstitialLoader> {
  private final AdsRepositoryModule module;

  /**
   * Inner loader being wrapped; its type is the same as this factory's output.
   */
  private final Provider<InterstitialLoader> repositoryProvider;

  private final Provider<AppSettings> settingsProvider;

  /**
   * The TimeKeeper is handed to the module together with the timestamp store below.
   */
  private final Provider<TimeKeeper> keeperProvider;

  private final Provider<TimestampStore> storeProvider;

  public ProvideTimedInterstitialLoaderFactory(AdsRepositoryModule module, Provider<InterstitialLoader> repositoryProvider, Provider<AppSettings> settingsProvider, Provider<TimeKeeper> keeperProvider, Provider<TimestampStore> storeProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.keeperProvider = keeperProvider;
    this.storeProvider = storeProvider;
  }

  public static ProvideTimedInterstitialLoaderFactory create(AdsRepositoryModule module, Provider<InterstitialLoader> repositoryProvider, Provider<AppSettings> settingsProvider, Provider<TimeKeeper> keeperProvider, Provider<TimestampStore> storeProvider) {
    return new ProvideTimedInterstitialLoaderFactory(module, repositoryProvider, settingsProvider, keeperProvider, storeProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public InterstitialLoader get() {
    return provide(module, repositoryProvider.get(), settingsProvider.get(), keeperProvider.get(), storeProvider.get());
  }

  public static InterstitialLoader provide(AdsRepositoryModule instance,
      InterstitialLoader repository, AppSettings settings, TimeKeeper keeper,
      TimestampStore store) {
    // Argument order follows the module method: inner loader, settings, keeper, store.
    return Preconditions.checkNotNullFromProvides(instance
        .provideTimedInterstitialLoader(repository, settings, keeper, store));
  }
}
