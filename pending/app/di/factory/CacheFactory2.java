/*
 * Adapts AppModule2's playlist-source method to Dagger's Factory interface: get() pulls a
 * TrackDatabase from its provider and hands it, with the module, to create, which calls the module
 * and rejects a null result.
 */
package app.di.factory;

import app.core.TrackDatabase;
import playlist.data.PlaylistSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CacheFactory2 implements Factory<PlaylistSource> {
    private final AppModule2 module;

    private final Provider<TrackDatabase> trackDatabaseProvider;

    public CacheFactory2(AppModule2 module, Provider<TrackDatabase> trackDatabaseProvider) {
        this.module = module;
        this.trackDatabaseProvider = trackDatabaseProvider;
    }

    @Override
    public PlaylistSource get() {
        // A fresh TrackDatabase is requested on every call, and no source is cached here.
        return create(module, trackDatabaseProvider.get());
    }
    /**
     * Returns the PlaylistSource that AppModule2 builds over the track database.
     */
    public static PlaylistSource create(AppModule2 instance, TrackDatabase trackDatabase) {
        return Preconditions.checkNotNullFromProvides(instance.providePlaylistSource(trackDatabase));
    }
}
