/*
 * Hands the API and the global id provider to the module, which builds the remote data source; a
 * null module result raises an error instead of being returned.
 */
package app.di;

import app.playback.GlobalIdProvider;
import data.DailyPlaylistApi;
import data.DailyPlaylistDataSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DailyPlaylistDataSourceFactory {
    public static DailyPlaylistDataSource provideDailyPlaylistRemoteDataSource(DailyPlaylistModule instance, DailyPlaylistApi api, GlobalIdProvider globalIdProvider) {
        return Preconditions.checkNotNullFromProvides(instance.provideDailyPlaylistRemoteDataSource(api, globalIdProvider));
    }
}
