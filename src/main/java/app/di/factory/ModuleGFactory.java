package app.di.factory;

import app.domain.interactors.TrackInteractor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleGFactory implements Factory<TrackInteractor> {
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
    return Preconditions.checkNotNullFromProvides(module.trackInteractor());
  }

  @Override
  public TrackInteractor get() {
    return provideModuleG(module);
  }
}
