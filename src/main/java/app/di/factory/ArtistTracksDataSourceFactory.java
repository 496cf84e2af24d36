package app.di.factory;

import app.network.ApiService;
import app.data.ArtistTracksDataSource;

/**
 * Static only. It hands the ApiService to DomainServices.createArtistTracksDataSource without
 * resolving anything.
 */
public final class ArtistTracksDataSourceFactory {
  public static ArtistTracksDataSource create(DomainServices instance, ApiService apiService) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createArtistTracksDataSource(apiService));
  }
}
