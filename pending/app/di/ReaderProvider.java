package app.di;

import data.DailyPlaylistApi;
import if0.w_2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The w_2 parameter is named retrofit; it is passed straight on.
 */
public final class ReaderProvider implements Factory<DailyPlaylistApi> {
    public static DailyPlaylistApi provideReader(DorveLioModule instance, w_2 retrofit) {
        return Preconditions.checkNotNullFromProvides(instance.provideDorveLioApi(retrofit));
    }
}
