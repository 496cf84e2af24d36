package app.di;

import data.DailyPlaylistApi;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The Retrofit is passed straight on.
 */
public final class ReaderProvider {
    public static DailyPlaylistApi provideReader(DorveLioModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(instance.provideDorveLioApi(retrofit));
    }
}
