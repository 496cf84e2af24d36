package app.di.factory;

import app.playlist2.PlaylistRepository2;
import playlist.data.PlaylistSource;
import tw.e_2;
import tw.h_2;

public final class LoaderFactory implements e_2<PlaylistRepository2> {
    /**
     * Returns the PlaylistRepository2 that AppModule2 builds over a PlaylistSource.
     */
    public static PlaylistRepository2 create(AppModule2 instance, PlaylistSource playlistSource) {
        return h_2.f(instance.providePlaylistRepository(playlistSource));
    }
}
