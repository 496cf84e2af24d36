package app.di.factory;

import app.artist.pagination.ArtistTracksRepository;
import app.data.ArtistTracksDataSource;

/**
 * Static only. It builds the ArtistTracksRepository over the data source type TrackFactory
 * produces.
 */
public final class PlaylistFactory {
  public static ArtistTracksRepository create(DomainServices instance,
                                              ArtistTracksDataSource remoteDataSource) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createArtistTracksRepository(remoteDataSource));
  }
}
