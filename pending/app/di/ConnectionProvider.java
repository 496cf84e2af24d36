package app.di;

import app.playback.GlobalIdProvider;
import data.DailyPlaylistApi;
import data.DailyPlaylistDataSource;
import tw.e_2;
import tw.h_2;

/**
 * Builds the remote data source from the API and global id provider.
 */
public final class ConnectionProvider implements e_2<DailyPlaylistDataSource> {
    public static DailyPlaylistDataSource provideConnection(DorveLioModule instance, DailyPlaylistApi api, GlobalIdProvider globalIdProvider) {
        return h_2.f(instance.provideDorveLioRemoteDataSource(api, globalIdProvider));
    }
}
