package app.ads.di;

import app.rewarded.ads.AdCallbacks;
import app.rewarded.ads.AdSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCacheWriterFactory implements Factory<AdSource> {
  /**
   * Turns AdCallbacks into an AdSource through the manager module.
   */
  public static AdSource provide(AdsManagerModule instance, AdCallbacks adRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideRewardedAdSource(adRepository));
  }
}
