package app.ads.di;

import app.rewarded.ads.AdCallbacks;
import app.rewarded.ads.AdSource;
import tw.Factory;
import tw.Preconditions;

public final class ProvideCacheWriterFactory implements Factory<AdSource> {
  /**
   * Turns AdCallbacks into an AdSource through the manager module.
   */
  public static AdSource provide(AdsManagerModule instance, AdCallbacks adRepository) {
    return Preconditions.f(instance.provideRewardedAdSource(adRepository));
  }
}
