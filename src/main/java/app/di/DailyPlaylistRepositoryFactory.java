/*
 * Middle step of the component's chain: the remote data source goes into the module, and the plain
 * repository that comes back is later handed to the cached provider.
 */
package app.di;

import data.DailyPlaylistDataSource;
import data.DailyPlaylistRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps the data source into the plain repository.
 */
public final class DailyPlaylistRepositoryFactory {
    public static DailyPlaylistRepository provideDailyPlaylistRepository(DailyPlaylistModule instance, DailyPlaylistDataSource dataSource) {
        return Preconditions.checkNotNullFromProvides(instance.provideDailyPlaylistRepository(dataSource));
    }
}
