package app.ads.di;

import app.activity.handler.BaseActivityHandler;
import app.ads.config.AdPrioritizer;
import app.settings3.TypeConfigSource;
import java.util.HashMap;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideProviderMapFactory implements Factory<AdPrioritizer<BaseActivityHandler>> {
  /**
   * Combines the String-keyed banner handler map with TypeConfigSource into the banner
   * AdPrioritizer.
   */
  public static AdPrioritizer<BaseActivityHandler> provide(AdsRepositoryModule instance,
      HashMap<String, BaseActivityHandler> map, TypeConfigSource typeConfigSource) {
    return Preconditions.checkNotNullFromProvides(instance.provideBannerPriorityQueue(map, typeConfigSource));
  }
}
