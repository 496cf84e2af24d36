package app.di.factory;

import app.core.TrackDatabase;
import app.search2.SearchRepository;
import images.ImageLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncAdapterFactory implements Factory<SearchRepository> {
  /**
   * Returns the SearchRepository, built from both the image loader and the track database.
   */
  public static SearchRepository provideSyncAdapter(AppModule2 instance, ImageLoader loader,
      TrackDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.createSearchRepository(loader, database));
  }
}
