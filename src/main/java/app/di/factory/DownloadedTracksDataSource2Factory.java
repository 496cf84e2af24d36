/*
 * Produces the DownloadedTracksDataSource2 from a TrackDatabase through AppModule2. create()
 * stores the module and the database provider. get() resolves the database at call time and
 * forwards it to provide(), which calls the module and throws NullPointerException on a null
 * result.
 */
package app.di.factory;

import app.core.TrackDatabase;
import app.downloaded_tracks.DownloadedTracksDataSource2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory para {@link AppModule2#provideDownloadedTracksDataSource} que produz o
 * {@link app.downloaded_tracks.DownloadedTracksDataSource2} a partir da {@link TrackDatabase}.
 *
 * @see AppModule2#provideDownloadedTracksDataSource(TrackDatabase)
 */
public final class DownloadedTracksDataSource2Factory implements Factory<DownloadedTracksDataSource2> {
  private final AppModule2 module;

  private final Provider<TrackDatabase> trackDatabaseProvider;

  public DownloadedTracksDataSource2Factory(AppModule2 module, Provider<TrackDatabase> trackDatabaseProvider) {
    this.module = module;
    this.trackDatabaseProvider = trackDatabaseProvider;
  }

  @Override
  public DownloadedTracksDataSource2 get() {
    // Nothing is cached: each call asks the provider for the database and runs the module method
    // again.
    return provide(module, trackDatabaseProvider.get());
  }

  public static DownloadedTracksDataSource2Factory create(AppModule2 module, Provider<TrackDatabase> trackDatabaseProvider) {
    return new DownloadedTracksDataSource2Factory(module, trackDatabaseProvider);
  }

  public static DownloadedTracksDataSource2 provide(AppModule2 module, TrackDatabase trackDatabase) {
    // Can be called directly with an existing database, bypassing the provider.
    return Preconditions.checkNotNull(module.provideDownloadedTracksDataSource(trackDatabase));
  }
}
