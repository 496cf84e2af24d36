/*
 * Lets the component obtain the daily playlist API from the module; a null from the module raises
 * an error rather than being returned.
 */
package app.di;

import data.DailyPlaylistApi;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The Retrofit is passed straight on.
 */
public final class DailyPlaylistApiFactory {
    public static DailyPlaylistApi provideDailyPlaylistApi(DailyPlaylistModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(instance.provideDailyPlaylistApi(retrofit));
    }
}
