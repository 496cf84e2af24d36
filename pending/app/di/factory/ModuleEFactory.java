package app.di.factory;

import app.player.state.TrackMetaDataStore;
import tracks.TrackMetaDataRepository;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class ModuleEFactory implements e_2<TrackMetaDataRepository> {
  private final FeatureModule module;

  /**
   * Supplies the TrackMetaDataStore that is passed to moduleE.
   */
  private final i_2<TrackMetaDataStore> sourceProvider;

  public ModuleEFactory(FeatureModule module, i_2<TrackMetaDataStore> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ModuleEFactory create(FeatureModule module,
      i_2<TrackMetaDataStore> sourceProvider) {
    return new ModuleEFactory(module, sourceProvider);
  }

  /**
   * Returns the metadata repository; unlike ModuleFFactory, it is built on a store rather than on
   * another repository.
   */
  public static TrackMetaDataRepository provideModuleE(FeatureModule instance,
      TrackMetaDataStore source) {
    return h_2.f(instance.moduleE(source));
  }

  @Override
  public TrackMetaDataRepository get() {
    return provideModuleE(module, sourceProvider.get());
  }
}
