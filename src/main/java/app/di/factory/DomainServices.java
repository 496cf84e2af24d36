package app.di.factory;

import app.artist.pagination.ArtistTracksRepository;
import app.data.ArtistTracksDataSource;
import app.network.ApiService;

/**
 * The bindings of an artist's track list.
 */
public final class DomainServices {

    /**
     * Loads an artist's tracks page by page from the server.
     */
    public ArtistTracksDataSource createArtistTracksDataSource(ApiService apiService) {
        return new ArtistTracksDataSource(apiService);
    }

    /**
     * An artist's tracks, page by page, over the data source.
     */
    public ArtistTracksRepository createArtistTracksRepository(ArtistTracksDataSource dataSource) {
        return new ArtistTracksRepository(dataSource);
    }
}
