/*
 * Dagger factory that turns an ActivityTracker into a Repository<Track>. get() reads the tracker
 * and calls the static provideTrackRepository with the stored AppModule2. create() does the same
 * as the constructor. The generic type passes through unchanged, so callers get the module's
 * repository as it is, once checkNotNullFromProvides has confirmed it is not null.
 */
package app.di.factory;

import data.Repository;
import net.solnoto.core.model.Track;
import app.fragment.host.ActivityTracker;

/**
 * Supplies data.Repository<Track>, built by appModule.provideTrackRepository from an
 * ActivityTracker. The tracker provider is read on every get() call.
 */
public final class TrackRepositoryFactory implements dagger.internal.Factory<data.Repository<Track>> {
  private final AppModule2 appModule;

  private final javax.inject.Provider<app.fragment.host.ActivityTracker> provider;

  public TrackRepositoryFactory(AppModule2 appModule,
      javax.inject.Provider<app.fragment.host.ActivityTracker> provider) {
    this.appModule = appModule;
    this.provider = provider;
  }

  @Override
  public Repository<Track> get() {
    return provideTrackRepository(appModule, provider.get());
  }

  public static TrackRepositoryFactory create(AppModule2 appModule,
      javax.inject.Provider<ActivityTracker> provider) {
    return new TrackRepositoryFactory(appModule, provider);
  }

  public static Repository<Track> provideTrackRepository(AppModule2 appModule, ActivityTracker provider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideTrackRepository(provider
    ));
  }
}
