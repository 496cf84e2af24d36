package app.di.factory;

import app.player.state.TrackInfoStore;
import tracks.TrackInfoRepository;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class ModuleDFactory implements e_2<TrackInfoRepository> {
  private final FeatureModule module;

  /**
   * Supplies the TrackInfoStore that is passed to moduleD.
   */
  private final i_2<TrackInfoStore> sourceProvider;

  public ModuleDFactory(FeatureModule module, i_2<TrackInfoStore> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ModuleDFactory create(FeatureModule module,
      i_2<TrackInfoStore> sourceProvider) {
    return new ModuleDFactory(module, sourceProvider);
  }

  /**
   * The TrackInfoRepository built here is what ModuleFFactory takes to build the TrackRepository.
   */
  public static TrackInfoRepository provideModuleD(FeatureModule instance, TrackInfoStore source) {
    return h_2.f(instance.moduleD(source));
  }

  @Override
  public TrackInfoRepository get() {
    return provideModuleD(module, sourceProvider.get());
  }
}
