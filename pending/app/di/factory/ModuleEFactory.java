/*
 * Supplies a TrackMetaDataRepository built by FeatureModule.moduleE from a TrackMetaDataStore.
 * get() resolves the store from its provider at call time and delegates to the static
 * provideModuleE, which turns a null result into a NullPointerException.
 */
package app.di.factory;

import app.player.state.TrackMetaDataStore;
import tracks.TrackMetaDataRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ModuleEFactory implements Factory<TrackMetaDataRepository> {
  private final FeatureModule module;

  /**
   * This is resolved inside get() and never during construction.
   */
  private final Provider<TrackMetaDataStore> sourceProvider;

  public ModuleEFactory(FeatureModule module, Provider<TrackMetaDataStore> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ModuleEFactory create(FeatureModule module,
      Provider<TrackMetaDataStore> sourceProvider) {
    return new ModuleEFactory(module, sourceProvider);
  }

  public static TrackMetaDataRepository provideModuleE(FeatureModule instance,
      TrackMetaDataStore source) {
    return Preconditions.checkNotNullFromProvides(instance.moduleE(source));
  }

  @Override
  public TrackMetaDataRepository get() {
    return provideModuleE(module, sourceProvider.get());
  }
}
