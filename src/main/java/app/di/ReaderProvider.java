package app.di;

import data.DailyPlaylistApi;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The Retrofit is passed straight on.
 */
public final class ReaderProvider {
    public static DailyPlaylistApi provideReader(DailyPlaylistModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(instance.provideDailyPlaylistApi(retrofit));
    }
}
