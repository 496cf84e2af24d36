/*
 * Forwards constraint settings and the cached repository from the component to the module, which
 * builds the pagination source; a null module result raises an error.
 */
package app.di;

import app.settings.ConstraintSettings;
import data.DailyPlaylistRepository;
import playlist3.DailyPlaylistPaginationSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Yields the pagination source from provideGetDailyPlaylistUseCase.
 */
public final class DailyPlaylistPaginationSourceFactory {
    public static DailyPlaylistPaginationSource provideGetDailyPlaylistUseCase(DailyPlaylistModule instance, ConstraintSettings constraintSettings, DailyPlaylistRepository repository) {
        return Preconditions.checkNotNullFromProvides(instance.provideGetDailyPlaylistUseCase(constraintSettings, repository));
    }
}
