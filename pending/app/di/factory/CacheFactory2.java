package app.di.factory;

import app.core.TrackDatabase;
import playlist.data.PlaylistSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheFactory2 implements Factory<PlaylistSource> {
    /**
     * Returns the PlaylistSource that AppModule2 builds over the track database.
     */
    public static PlaylistSource create(AppModule2 instance, TrackDatabase trackDatabase) {
        return Preconditions.checkNotNullFromProvides(instance.providePlaylistSource(trackDatabase));
    }
}
