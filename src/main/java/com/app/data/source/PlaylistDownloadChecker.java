package com.app.data.source;

import android.content.ContentUris;
import android.net.Uri;

/**
 * The uris that PlaylistProvider serves for playlists (authority com.p74.player.playlist).
 */
public final class PlaylistDownloadChecker {

    private PlaylistDownloadChecker() {
    }

    public static final class PlaylistUris {

        /** All playlists; observers of it hear about every playlist change. */
        public static final Uri allPlaylistsUri = Uri.parse("content://com.p74.player.playlist/playlist");

        private PlaylistUris() {
        }

        /** One playlist, its _id as the last path segment. */
        public static Uri playlistUri(long id) {
            return ContentUris.withAppendedId(allPlaylistsUri, id);
        }
    }
}
