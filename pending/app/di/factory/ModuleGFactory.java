package app.di.factory;

import app.domain.interactors.TrackInteractor;
import tw.e_2;
import tw.h_2;

public final class ModuleGFactory implements e_2<TrackInteractor> {
  private final InteractorModule module;

  public ModuleGFactory(InteractorModule module) {
    this.module = module;
  }

  public static ModuleGFactory create(InteractorModule module) {
    return new ModuleGFactory(module);
  }

  /**
   * Uses an InteractorModule, unlike the FeatureModule-based Module factories, and needs no
   * further dependency.
   */
  public static TrackInteractor provideModuleG(InteractorModule module) {
    return h_2.f(module.trackInteractor());
  }

  @Override
  public TrackInteractor get() {
    return provideModuleG(module);
  }
}
