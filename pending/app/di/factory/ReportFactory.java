package app.di.factory;

import app.core.TrackDatabase;
import playlist.data.PlaylistTracksDataSource;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies the PlaylistTracksDataSource from AppModule2, built over a TrackDatabase, which is the
 * type PolicyFactory produces from a Context.
 */
public final class ReportFactory implements e_2<PlaylistTracksDataSource> {
    private final AppModule2 module;

    private final i_2<TrackDatabase> providerProvider;

    public ReportFactory(
            AppModule2 module,
            i_2<TrackDatabase> providerProvider
    ) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    public static ReportFactory create(
            AppModule2 module,
            i_2<TrackDatabase> providerProvider
    ) {
        return new ReportFactory(module, providerProvider);
    }

    public static PlaylistTracksDataSource provideReport(AppModule2 instance, TrackDatabase provider) {
        return h_2.f(instance.providePlaylistTracksDataSource(provider));
    }

    @Override
    public PlaylistTracksDataSource get() {
        // The database is resolved on each call.
        return provideReport(module, providerProvider.get());
    }
}
