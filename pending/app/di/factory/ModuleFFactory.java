/*
 * Builds a TrackRepository from a TrackInfoRepository via FeatureModule's moduleF. get() resolves
 * the source repository and forwards it to the static provideModuleF. When the provider is
 * ModuleDFactory, each get() here also runs moduleD, since neither factory caches.
 */
package app.di.factory;

import tracks.TrackInfoRepository;
import tracks.TrackRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ModuleFFactory implements Factory<TrackRepository> {
  private final FeatureModule module;

  /**
   * This repository can be the one ModuleDFactory produces.
   */
  private final Provider<TrackInfoRepository> sourceProvider;

  public ModuleFFactory(FeatureModule module, Provider<TrackInfoRepository> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ModuleFFactory create(FeatureModule module,
      Provider<TrackInfoRepository> sourceProvider) {
    return new ModuleFFactory(module, sourceProvider);
  }

  /**
   * The feature module builds the TrackRepository on the TrackInfoRepository given here.
   */
  public static TrackRepository provideModuleF(FeatureModule instance, TrackInfoRepository source) {
    // Throws NullPointerException if moduleF returns null.
    return Preconditions.checkNotNullFromProvides(instance.moduleF(source));
  }

  @Override
  public TrackRepository get() {
    return provideModuleF(module, sourceProvider.get());
  }
}
