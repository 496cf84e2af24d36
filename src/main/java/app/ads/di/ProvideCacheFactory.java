/*
 * Turns an AdSource into a RewardedAdSource through AdsManagerModule.provideRewardedAdsRepository;
 * get() fetches the AdSource anew each time and calls the static provide, which throws a
 * NullPointerException if the module returns null.
 */
package app.ads.di;

import app.rewarded.ads.AdSource;
import app.rewarded.ads.RewardedAdSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideCacheFactory implements Factory<RewardedAdSource> {
  private final AdsManagerModule module;

  /**
   * Holds the AdSource input, the type ProvideCacheWriterFactory produces from AdCallbacks.
   */
  private final Provider<AdSource> adRepositoryProvider;

  public ProvideCacheFactory(AdsManagerModule module, Provider<AdSource> adRepositoryProvider) {
    this.module = module;
    this.adRepositoryProvider = adRepositoryProvider;
  }

  public static ProvideCacheFactory create(AdsManagerModule module, Provider<AdSource> adRepositoryProvider) {
    return new ProvideCacheFactory(module, adRepositoryProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public RewardedAdSource get() {
    return provide(module, adRepositoryProvider.get());
  }

  public static RewardedAdSource provide(AdsManagerModule instance,
      AdSource adRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideRewardedAdsRepository(adRepository));
  }
}
