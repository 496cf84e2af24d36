package app.di;

import app.settings.ConstraintSettings;
import data.DailyPlaylistRepository;
import playlist3.DorveLioPaginationSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Named Client, but yields the pagination source from provideGetDorveLioUseCase.
 */
public final class ClientProvider {
    public static DorveLioPaginationSource provideClient(DorveLioModule instance, ConstraintSettings constraintSettings, DailyPlaylistRepository repository) {
        return Preconditions.checkNotNullFromProvides(instance.provideGetDorveLioUseCase(constraintSettings, repository));
    }
}
