package app.di;

import app.settings.ConstraintSettings;
import data.DailyPlaylistRepository;
import playlist3.DailyPlaylistPaginationSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Named Client, but yields the pagination source from provideGetDailyPlaylistUseCase.
 */
public final class ClientProvider {
    public static DailyPlaylistPaginationSource provideClient(DailyPlaylistModule instance, ConstraintSettings constraintSettings, DailyPlaylistRepository repository) {
        return Preconditions.checkNotNullFromProvides(instance.provideGetDailyPlaylistUseCase(constraintSettings, repository));
    }
}
