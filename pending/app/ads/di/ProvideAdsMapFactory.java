package app.ads.di;

import activity.permission.PermissionRequester;
import app.ads.config.AdPrioritizer;
import app.settings3.TypeConfigSource;
import java.util.HashMap;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAdsMapFactory implements Factory<AdPrioritizer<PermissionRequester>> {
  /**
   * Combines the String-keyed interstitial map with TypeConfigSource into the interstitial
   * AdPrioritizer.
   */
  public static AdPrioritizer<PermissionRequester> provide(AdsRepositoryModule instance,
      HashMap<String, PermissionRequester> map, TypeConfigSource typeConfigSource) {
    return Preconditions.checkNotNullFromProvides(instance.provideInterstitialPriorityQueue(map, typeConfigSource));
  }
}
