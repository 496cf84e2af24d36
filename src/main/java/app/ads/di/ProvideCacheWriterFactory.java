/*
 * Converts AdCallbacks into an AdSource through AdsManagerModule.provideRewardedAdSource, reading
 * the callbacks provider on each get() and failing with a NullPointerException if the module
 * yields null.
 */
package app.ads.di;

import app.rewarded.ads.AdCallbacks;
import app.rewarded.ads.AdSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideCacheWriterFactory implements Factory<AdSource> {
  private final AdsManagerModule module;

  /**
   * Supplies AdCallbacks, the type ProvideRewardedVideoAdSourceFactory produces; the AdSource
   * built here is in turn the input type of ProvideCacheFactory.
   */
  private final Provider<AdCallbacks> adRepositoryProvider;

  public ProvideCacheWriterFactory(AdsManagerModule module, Provider<AdCallbacks> adRepositoryProvider) {
    this.module = module;
    this.adRepositoryProvider = adRepositoryProvider;
  }

  public static ProvideCacheWriterFactory create(AdsManagerModule module, Provider<AdCallbacks> adRepositoryProvider) {
    return new ProvideCacheWriterFactory(module, adRepositoryProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public AdSource get() {
    return provide(module, adRepositoryProvider.get());
  }

  public static AdSource provide(AdsManagerModule instance, AdCallbacks adRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideRewardedAdSource(adRepository));
  }
}
