package app.di.factory;

import tracks.TrackInfoRepository;
import tracks.TrackRepository;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class ModuleFFactory implements e_2<TrackRepository> {
  private final FeatureModule module;

  /**
   * This repository can be the one ModuleDFactory produces.
   */
  private final i_2<TrackInfoRepository> sourceProvider;

  public ModuleFFactory(FeatureModule module, i_2<TrackInfoRepository> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ModuleFFactory create(FeatureModule module,
      i_2<TrackInfoRepository> sourceProvider) {
    return new ModuleFFactory(module, sourceProvider);
  }

  /**
   * The feature module builds the TrackRepository on the TrackInfoRepository given here.
   */
  public static TrackRepository provideModuleF(FeatureModule instance, TrackInfoRepository source) {
    return h_2.f(instance.moduleF(source));
  }

  @Override
  public TrackRepository get() {
    return provideModuleF(module, sourceProvider.get());
  }
}
