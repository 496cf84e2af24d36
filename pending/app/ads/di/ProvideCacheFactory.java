package app.ads.di;

import app.rewarded.ads.AdSource;
import app.rewarded.ads.RewardedAdSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCacheFactory implements Factory<RewardedAdSource> {
  /**
   * Turns an AdSource into the RewardedAdSource through the manager module.
   */
  public static RewardedAdSource provide(AdsManagerModule instance,
      AdSource adRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideRewardedAdsRepository(adRepository));
  }
}
