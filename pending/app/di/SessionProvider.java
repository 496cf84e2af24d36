package app.di;

import android.content.Context;

import app.core.NetworkConnectionRepository;
import data.DailyPlaylistRepository;
import time.TimeKeeper;
import tw.e_2;
import tw.h_2;

/**
 * Builds the cached repository from the plain one; the module's result is returned through h_2.f.
 */
public final class SessionProvider implements e_2<DailyPlaylistRepository> {
    public static DailyPlaylistRepository provideSession(DorveLioModule instance, DailyPlaylistRepository repository, TimeKeeper timeKeeper, NetworkConnectionRepository networkConnectionRepository, Context context) {
        return h_2.f(instance.provideCachedDorveLioRepository(repository, timeKeeper, networkConnectionRepository, context));
    }
}
