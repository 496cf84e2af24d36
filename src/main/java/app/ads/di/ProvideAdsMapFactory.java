/*
 * Combines a String-keyed map of PermissionRequester entries with a TypeConfigSource into an
 * AdPrioritizer<PermissionRequester>, via AdsRepositoryModule.provideInterstitialPriorityQueue.
 * Both providers are read on each get(), map first, and the static provide checks that the module
 * did not return null.
 */
package app.ads.di;

import activity.permission.PermissionRequester;
import app.ads.config.AdPrioritizer;
import app.settings3.TypeConfigSource;
import java.util.HashMap;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAdsMapFactory implements Factory<AdPrioritizer<PermissionRequester>> {
  private final AdsRepositoryModule module;

  /**
   * Source of the String-keyed requesters the prioritizer chooses among; the binding names the
   * concrete HashMap type, so a provider of another Map type does not fit.
   */
  private final Provider<HashMap<String, PermissionRequester>> mapProvider;

  /**
   * Supplies the type configuration that the module combines with the map when building the
   * prioritizer.
   */
  private final Provider<TypeConfigSource> typeConfigSourceProvider;

  public ProvideAdsMapFactory(AdsRepositoryModule module, Provider<HashMap<String, PermissionRequester>> mapProvider, Provider<TypeConfigSource> typeConfigSourceProvider) {
    this.module = module;
    this.mapProvider = mapProvider;
    this.typeConfigSourceProvider = typeConfigSourceProvider;
  }

  public static ProvideAdsMapFactory create(AdsRepositoryModule module, Provider<HashMap<String, PermissionRequester>> mapProvider, Provider<TypeConfigSource> typeConfigSourceProvider) {
    return new ProvideAdsMapFactory(module, mapProvider, typeConfigSourceProvider);
  }

  /**
   * Resolves every provider again and asks the module anew on each call; nothing is kept.
   */
  @Override
  public AdPrioritizer<PermissionRequester> get() {
    return provide(module, mapProvider.get(), typeConfigSourceProvider.get());
  }

  public static AdPrioritizer<PermissionRequester> provide(AdsRepositoryModule instance,
      HashMap<String, PermissionRequester> map, TypeConfigSource typeConfigSource) {
    // A null prioritizer from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideInterstitialPriorityQueue(map, typeConfigSource));
  }
}
