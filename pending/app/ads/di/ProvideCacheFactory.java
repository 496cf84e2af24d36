package app.ads.di;

import app.rewarded.ads.AdSource;
import app.rewarded.ads.RewardedAdSource;
import tw.Factory;
import tw.Preconditions;

public final class ProvideCacheFactory implements Factory<RewardedAdSource> {
  /**
   * Turns an AdSource into the RewardedAdSource through the manager module.
   */
  public static RewardedAdSource provide(AdsManagerModule instance,
      AdSource adRepository) {
    return Preconditions.f(instance.provideRewardedAdsRepository(adRepository));
  }
}
