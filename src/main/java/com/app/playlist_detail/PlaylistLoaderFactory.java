package com.app.playlist_detail;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.app.data.source.PlaylistDownloadChecker.PlaylistUris;
import com.app.data.source.PlaylistProvider;

/**
 * Makes the loaders of the playlist detail screen, over the playlist content provider. Their
 * cursors follow the provider's change notices, so the screen is given fresh rows after each
 * change of the playlist.
 */
public class PlaylistLoaderFactory {

    private final Context context;

    public PlaylistLoaderFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The tracks of the playlist, one row each with the columns that TrackDatabase.TrackCursor
     * reads, in their order in the playlist.
     */
    public Loader<Cursor> createTracksLoader(long playlistId) {
        // The provider may rewrite the projection it is given, so it gets a copy.
        return new CursorLoader(context,
                PlaylistUris.playlistUri(playlistId),
                PlaylistProvider.projection.clone(),
                null,
                null,
                "track_playlist.position");
    }

    /**
     * The playlist's own row: _id, name and need_download.
     */
    public Loader<Cursor> createPlaylistLoader(long playlistId) {
        return new CursorLoader(context,
                PlaylistUris.allPlaylistsUri,
                new String[]{"_id", "name", "need_download"},
                "playlist._id = ?",
                new String[]{String.valueOf(playlistId)},
                null);
    }
}
