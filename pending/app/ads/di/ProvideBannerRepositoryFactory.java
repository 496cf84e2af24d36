package app.ads.di;

import app.activity.handler.BaseActivityHandler;
import app.ads.banner.BannerRepository;
import app.ads.config.AdPrioritizer;
import tw.Factory;
import tw.Preconditions;

public final class ProvideBannerRepositoryFactory implements Factory<BannerRepository> {
  /**
   * The banner repository is built from the banner AdPrioritizer produced by
   * ProvideProviderMapFactory.
   */
  public static BannerRepository provide(AdsRepositoryModule instance,
      AdPrioritizer<BaseActivityHandler> bannerAdsPrioritizer) {
    return Preconditions.f(instance.provideBannerRepository(bannerAdsPrioritizer));
  }
}
