package app.di.factory;

import app.artist.pagination.ArtistTracksRepository;
import app.data.ArtistTracksDataSource;

/**
 * Static only. It builds the ArtistTracksRepository over the data source type ArtistTracksDataSourceFactory
 * produces.
 */
public final class ArtistTracksRepositoryFactory {
  public static ArtistTracksRepository create(DomainServices instance,
                                              ArtistTracksDataSource remoteDataSource) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createArtistTracksRepository(remoteDataSource));
  }
}
