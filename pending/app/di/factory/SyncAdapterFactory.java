package app.di.factory;

import app.core.TrackDatabase;
import app.search2.SearchRepository;
import images.ImageLoader;
import tw.e_2;
import tw.h_2;

public final class SyncAdapterFactory implements e_2<SearchRepository> {
  /**
   * Returns the SearchRepository, built from both the image loader and the track database.
   */
  public static SearchRepository provideSyncAdapter(AppModule2 instance, ImageLoader loader,
      TrackDatabase database) {
    return h_2.f(instance.createSearchRepository(loader, database));
  }
}
