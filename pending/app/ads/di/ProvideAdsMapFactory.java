package app.ads.di;

import activity.permission.PermissionRequester;
import app.ads.config.AdPrioritizer;
import app.settings3.TypeConfigSource;
import java.util.HashMap;
import tw.Factory;
import tw.Preconditions;

public final class ProvideAdsMapFactory implements Factory<AdPrioritizer<PermissionRequester>> {
  /**
   * Combines the String-keyed interstitial map with TypeConfigSource into the interstitial
   * AdPrioritizer.
   */
  public static AdPrioritizer<PermissionRequester> provide(AdsRepositoryModule instance,
      HashMap<String, PermissionRequester> map, TypeConfigSource typeConfigSource) {
    return Preconditions.f(instance.provideInterstitialPriorityQueue(map, typeConfigSource));
  }
}
