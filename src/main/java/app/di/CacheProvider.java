package app.di;

import data.DailyPlaylistDataSource;
import data.DailyPlaylistRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Named Cache, but wraps the data source into the plain repository.
 */
public final class CacheProvider {
    public static DailyPlaylistRepository provideCache(DailyPlaylistModule instance, DailyPlaylistDataSource dataSource) {
        return Preconditions.checkNotNullFromProvides(instance.provideDailyPlaylistRepository(dataSource));
    }
}
