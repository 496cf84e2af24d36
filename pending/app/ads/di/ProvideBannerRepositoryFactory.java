package app.ads.di;

import app.activity.handler.BaseActivityHandler;
import app.ads.banner.BannerRepository;
import app.ads.config.AdPrioritizer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideBannerRepositoryFactory implements Factory<BannerRepository> {
  /**
   * The banner repository is built from the banner AdPrioritizer produced by
   * ProvideProviderMapFactory.
   */
  public static BannerRepository provide(AdsRepositoryModule instance,
      AdPrioritizer<BaseActivityHandler> bannerAdsPrioritizer) {
    return Preconditions.checkNotNullFromProvides(instance.provideBannerRepository(bannerAdsPrioritizer));
  }
}
