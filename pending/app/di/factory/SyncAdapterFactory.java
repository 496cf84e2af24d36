/*
 * Provides the SearchRepository by resolving an ImageLoader and a TrackDatabase and passing both
 * to AppModule2's createSearchRepository. The result is null-checked and not cached.
 */
package app.di.factory;

import app.core.TrackDatabase;
import app.search2.SearchRepository;
import images.ImageLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncAdapterFactory implements Factory<SearchRepository> {
  private final AppModule2 module;
  private final javax.inject.Provider<ImageLoader> loaderProvider;
  private final javax.inject.Provider<TrackDatabase> databaseProvider;

  public SyncAdapterFactory(AppModule2 module, javax.inject.Provider<ImageLoader> loaderProvider, javax.inject.Provider<TrackDatabase> databaseProvider) {
    this.module = module;
    this.loaderProvider = loaderProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SearchRepository get() {
    // Arguments are evaluated left to right, so the loader is resolved before the database. If the
    // loader provider throws, the database provider is never called.
    return provideSyncAdapter(module, loaderProvider.get(), databaseProvider.get());
  }

  /**
   * Returns the SearchRepository, built from both the image loader and the track database.
   */
  public static SearchRepository provideSyncAdapter(AppModule2 instance, ImageLoader loader,
      TrackDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.createSearchRepository(loader, database));
  }
}
