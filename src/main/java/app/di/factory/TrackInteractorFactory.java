package app.di.factory;

import app.domain.interactors.TrackInteractor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackInteractorFactory implements Factory<TrackInteractor> {
  private final InteractorModule module;

  public TrackInteractorFactory(InteractorModule module) {
    this.module = module;
  }

  public static TrackInteractorFactory create(InteractorModule module) {
    return new TrackInteractorFactory(module);
  }

  /**
   * Uses an InteractorModule, unlike the FeatureModule-based Module factories, and needs no
   * further dependency.
   */
  public static TrackInteractor trackInteractor(InteractorModule module) {
    return Preconditions.checkNotNullFromProvides(module.trackInteractor());
  }

  @Override
  public TrackInteractor get() {
    return trackInteractor(module);
  }
}
