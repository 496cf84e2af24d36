/*
 * Wraps an AdPrioritizer<BaseActivityHandler> into a BannerRepository through
 * AdsRepositoryModule.provideBannerRepository. The prioritizer provider is stored at construction
 * and read on each get(), and the static provide enforces that the module returns a non-null
 * repository.
 */
package app.ads.di;

import app.activity.handler.BaseActivityHandler;
import app.ads.banner.BannerRepository;
import app.ads.config.AdPrioritizer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBannerRepositoryFactory implements Factory<BannerRepository> {
  private final AdsRepositoryModule module;

  /**
   * Banner-side prioritizer typed over BaseActivityHandler; ProvideProviderMapFactory produces a
   * value of exactly this type.
   */
  private final Provider<AdPrioritizer<BaseActivityHandler>> bannerAdsPrioritizerProvider;

  public ProvideBannerRepositoryFactory(AdsRepositoryModule module, Provider<AdPrioritizer<BaseActivityHandler>> bannerAdsPrioritizerProvider) {
    this.module = module;
    this.bannerAdsPrioritizerProvider = bannerAdsPrioritizerProvider;
  }

  public static ProvideBannerRepositoryFactory create(AdsRepositoryModule module, Provider<AdPrioritizer<BaseActivityHandler>> bannerAdsPrioritizerProvider) {
    return new ProvideBannerRepositoryFactory(module, bannerAdsPrioritizerProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public BannerRepository get() {
    return provide(module, bannerAdsPrioritizerProvider.get());
  }

  public static BannerRepository provide(AdsRepositoryModule instance,
      AdPrioritizer<BaseActivityHandler> bannerAdsPrioritizer) {
    // A null repository surfaces here as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBannerRepository(bannerAdsPrioritizer));
  }
}
