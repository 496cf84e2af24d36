/*
 * Turns a TrackInfoStore into a TrackInfoRepository through FeatureModule's moduleD. get()
 * resolves the store from its provider, then calls the static provideModuleD, which null-checks
 * the module's result. Nothing is cached, so each get() resolves a store again and asks the module
 * once more.
 */
package app.di.factory;

import app.player.state.TrackInfoStore;
import tracks.TrackInfoRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ModuleDFactory implements Factory<TrackInfoRepository> {
  private final FeatureModule module;

  /**
   * Supplies the TrackInfoStore that is passed to moduleD.
   */
  private final Provider<TrackInfoStore> sourceProvider;

  public ModuleDFactory(FeatureModule module, Provider<TrackInfoStore> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ModuleDFactory create(FeatureModule module,
      Provider<TrackInfoStore> sourceProvider) {
    return new ModuleDFactory(module, sourceProvider);
  }

  /**
   * The TrackInfoRepository built here is what ModuleFFactory takes to build the TrackRepository.
   */
  public static TrackInfoRepository provideModuleD(FeatureModule instance, TrackInfoStore source) {
    // A null from moduleD raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.moduleD(source));
  }

  @Override
  public TrackInfoRepository get() {
    return provideModuleD(module, sourceProvider.get());
  }
}
