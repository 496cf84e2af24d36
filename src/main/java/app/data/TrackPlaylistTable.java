package app.data;

import android.net.Uri;

/**
 * The track_playlist table as the playlist content provider (authority com.p74.player.playlist)
 * serves it. Each row links a tracks._id to a playlist._id at a position.
 */
public final class TrackPlaylistTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.p74.player.playlist/track_playlist");

    private TrackPlaylistTable() {
    }
}
