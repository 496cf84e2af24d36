package app.di.factory;

import app.core.TrackDatabase;
import playlist.data.PlaylistSource;
import tw.e_2;
import tw.h_2;

public final class CacheFactory2 implements e_2<PlaylistSource> {
    /**
     * Returns the PlaylistSource that AppModule2 builds over the track database.
     */
    public static PlaylistSource create(AppModule2 instance, TrackDatabase trackDatabase) {
        return h_2.f(instance.providePlaylistSource(trackDatabase));
    }
}
