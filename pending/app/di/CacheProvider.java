package app.di;

import data.DailyPlaylistDataSource;
import data.DailyPlaylistRepository;
import tw.e_2;
import tw.h_2;

/**
 * Named Cache, but wraps the data source into the plain repository.
 */
public final class CacheProvider implements e_2<DailyPlaylistRepository> {
    public static DailyPlaylistRepository provideCache(DorveLioModule instance, DailyPlaylistDataSource dataSource) {
        return h_2.f(instance.provideDorveLioRepository(dataSource));
    }
}
