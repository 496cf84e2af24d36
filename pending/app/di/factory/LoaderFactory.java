/*
 * Holds no state; its static create passes the PlaylistSource to AppModule2 and throws
 * NullPointerException if the module returns null.
 */
package app.di.factory;

import app.playlist2.PlaylistRepository2;
import playlist.data.PlaylistSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoaderFactory implements Factory<PlaylistRepository2> {
    /**
     * Returns the PlaylistRepository2 that AppModule2 builds over a PlaylistSource.
     */
    public static PlaylistRepository2 create(AppModule2 instance, PlaylistSource playlistSource) {
        return Preconditions.checkNotNullFromProvides(instance.providePlaylistRepository(playlistSource));
    }
}
