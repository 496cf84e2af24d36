package app.di.factory;

import app.downloaded_tracks.DownloadedTracksDataSource2;
import app.downloaded_tracks.DownloadedTracksRepositoryApi;

/**
 * Supplies the DownloadedTracksRepositoryApi by calling
 * AppModule2.createDownloadedTracksRepository. Every get() passes it a freshly resolved
 * DownloadedTracksDataSource2, and the factory holds only the module and the provider.
 */
public final class DownloadedTracksRepositoryApiFactory implements dagger.internal.Factory<DownloadedTracksRepositoryApi> {
  private final AppModule2 module;

  private final javax.inject.Provider<DownloadedTracksDataSource2> downloadedTracksDataSourceProvider;

  public DownloadedTracksRepositoryApiFactory(AppModule2 module,
                         javax.inject.Provider<DownloadedTracksDataSource2> downloadedTracksDataSourceProvider) {
    this.module = module;
    this.downloadedTracksDataSourceProvider = downloadedTracksDataSourceProvider;
  }

  @Override
  public DownloadedTracksRepositoryApi get() {
    return provide(module, downloadedTracksDataSourceProvider.get());
  }

  public static DownloadedTracksRepositoryApiFactory create(AppModule2 module,
      javax.inject.Provider<DownloadedTracksDataSource2> downloadedTracksDataSourceProvider) {
    return new DownloadedTracksRepositoryApiFactory(module, downloadedTracksDataSourceProvider);
  }

  /**
   * Static path for callers that already hold the data source and need no provider.
   */
  public static DownloadedTracksRepositoryApi provide(AppModule2 instance,
      DownloadedTracksDataSource2 downloadedTracksDataSource) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createDownloadedTracksRepository(downloadedTracksDataSource));
  }
}
