package app.di.factory;

import app.core.TrackDatabase;
import playlist.data.PlaylistTracksDataSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PlaylistTracksDataSource from AppModule2, built over a TrackDatabase, which is the
 * type TrackDatabaseFactory produces from a Context.
 */
public final class PlaylistTracksDataSourceFactory implements Factory<PlaylistTracksDataSource> {
    private final AppModule2 module;

    private final Provider<TrackDatabase> providerProvider;

    public PlaylistTracksDataSourceFactory(
            AppModule2 module,
            Provider<TrackDatabase> providerProvider
    ) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    public static PlaylistTracksDataSourceFactory create(
            AppModule2 module,
            Provider<TrackDatabase> providerProvider
    ) {
        return new PlaylistTracksDataSourceFactory(module, providerProvider);
    }

    public static PlaylistTracksDataSource provideReport(AppModule2 instance, TrackDatabase provider) {
        return Preconditions.checkNotNullFromProvides(instance.providePlaylistTracksDataSource(provider));
    }

    @Override
    public PlaylistTracksDataSource get() {
        // The database is resolved on each call.
        return provideReport(module, providerProvider.get());
    }
}
