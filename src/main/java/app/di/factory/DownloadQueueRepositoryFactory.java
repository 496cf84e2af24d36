/*
 * Supplies the DownloadQueueRepository that AppModule2 builds over a TrackDatabase. The
 * constructor stores the module and a database provider. get() resolves the database and passes it
 * to provide(), which calls the module and throws NullPointerException when it gets null. The same
 * database input feeds DownloadedTracksDataSource2Factory.
 */
package app.di.factory;

import app.core.TrackDatabase;
import app.downloadqueue.DownloadQueueRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory para {@link AppModule2#provideDownloadQueueRepository(TrackDatabase)} que produz o
 * {@link app.downloadqueue.DownloadQueueRepository} da aplicacao.
 *
 * @see AppModule2#provideDownloadQueueRepository(TrackDatabase)
 */
public final class DownloadQueueRepositoryFactory implements Factory<DownloadQueueRepository> {
  private final AppModule2 module;
  private final javax.inject.Provider<TrackDatabase> trackDatabaseProvider;

  public DownloadQueueRepositoryFactory(AppModule2 module, javax.inject.Provider<TrackDatabase> trackDatabaseProvider) {
    this.module = module;
    this.trackDatabaseProvider = trackDatabaseProvider;
  }

  /**
   * Resolves each provider afresh on every call.
   */
  @Override
  public DownloadQueueRepository get() {
    return provide(module, trackDatabaseProvider.get());
  }

  public static DownloadQueueRepository provide(AppModule2 module, TrackDatabase trackDatabase) {
    // Static, so a caller already holding a TrackDatabase can skip the provider.
    return Preconditions.checkNotNull(module.provideDownloadQueueRepository(trackDatabase));
  }
}
