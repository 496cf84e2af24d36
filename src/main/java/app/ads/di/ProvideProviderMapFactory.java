/*
 * Combines a HashMap<String, BaseActivityHandler> with a TypeConfigSource into an
 * AdPrioritizer<BaseActivityHandler> via AdsRepositoryModule.provideBannerPriorityQueue. It
 * mirrors ProvideAdsMapFactory, which does the same for PermissionRequester entries. get() reads
 * the map and then the config, and calls the static provide, which throws a NullPointerException
 * on a null result.
 */
package app.ads.di;

import app.activity.handler.BaseActivityHandler;
import app.ads.config.AdPrioritizer;
import app.settings3.TypeConfigSource;
import java.util.HashMap;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideProviderMapFactory implements Factory<AdPrioritizer<BaseActivityHandler>> {
  private final AdsRepositoryModule module;

  /**
   * Map of the type ProvideBannerSourcesMapFactory builds from the house and Appodeal banner
   * sources.
   */
  private final Provider<HashMap<String, BaseActivityHandler>> mapProvider;

  /**
   * Type configuration; the same TypeConfigSource type also feeds the interstitial prioritizer.
   */
  private final Provider<TypeConfigSource> typeConfigSourceProvider;

  public ProvideProviderMapFactory(AdsRepositoryModule module, Provider<HashMap<String, BaseActivityHandler>> mapProvider, Provider<TypeConfigSource> typeConfigSourceProvider) {
    this.module = module;
    this.mapProvider = mapProvider;
    this.typeConfigSourceProvider = typeConfigSourceProvider;
  }

  public static ProvideProviderMapFactory create(AdsRepositoryModule module, Provider<HashMap<String, BaseActivityHandler>> mapProvider, Provider<TypeConfigSource> typeConfigSourceProvider) {
    return new ProvideProviderMapFactory(module, mapProvider, typeConfigSourceProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public AdPrioritizer<BaseActivityHandler> get() {
    return provide(module, mapProvider.get(), typeConfigSourceProvider.get());
  }

  public static AdPrioritizer<BaseActivityHandler> provide(AdsRepositoryModule instance,
      HashMap<String, BaseActivityHandler> map, TypeConfigSource typeConfigSource) {
    return Preconditions.checkNotNullFromProvides(instance.provideBannerPriorityQueue(map, typeConfigSource));
  }
}
