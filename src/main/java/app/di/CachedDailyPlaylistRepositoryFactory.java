/*
 * Static entry point the component calls for the cached repository. The module method does the
 * construction, and this class only forwards the module instance and four dependencies.
 */
package app.di;

import android.content.Context;

import app.core.NetworkConnectionRepository;
import data.DailyPlaylistRepository;
import time.TimeKeeper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the cached repository from the plain one; the module's result is returned through Preconditions.checkNotNullFromProvides.
 */
public final class CachedDailyPlaylistRepositoryFactory {
    /**
     * Each call asks the module again; nothing is kept here between calls.
     */
    public static DailyPlaylistRepository provideCachedDailyPlaylistRepository(DailyPlaylistModule instance, DailyPlaylistRepository repository, TimeKeeper timeKeeper, NetworkConnectionRepository networkConnectionRepository, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideCachedDailyPlaylistRepository(repository, timeKeeper, networkConnectionRepository, context));
    }
}
