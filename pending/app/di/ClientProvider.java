package app.di;

import constraints.ConstraintSettings;
import data.DailyPlaylistRepository;
import playlist3.DorveLioPaginationSource;
import tw.e_2;
import tw.h_2;

/**
 * Named Client, but yields the pagination source from provideGetDorveLioUseCase.
 */
public final class ClientProvider implements e_2<DorveLioPaginationSource> {
    public static DorveLioPaginationSource provideClient(DorveLioModule instance, ConstraintSettings constraintSettings, DailyPlaylistRepository repository) {
        return h_2.f(instance.provideGetDorveLioUseCase(constraintSettings, repository));
    }
}
