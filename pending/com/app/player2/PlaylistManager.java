/*
 * Deletes downloaded tracks and edits which playlists hold a track, using the track database
 * directly for the query and the bulk delete, and the ContentResolver for removal from one
 * playlist. deleteTrack also refreshes the download controller and broadcasts the change.
 */
package com.app.player2;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.App;
import com.app.Track;
import com.app.analytics.event.EventParams;
import com.app.data.source.PlaylistContract2;
import com.app.services.DownloadController;
import app.core.TrackDatabase;

@Deprecated
public class PlaylistManager {

    private TrackDatabase dbHelper;
    private ContentResolver resolver;

    public PlaylistManager(TrackDatabase trackDatabase, ContentResolver contentResolver) {
        dbHelper = trackDatabase;
        resolver = contentResolver;
    }

    public void deleteTrack(Track track) {
        // The file goes first, then the database row; the refresh and broadcast come last so
        // listeners see the track already gone.
        track.deleteFile();
        dbHelper.removeTrack(track);
        DownloadController.getInstance().refresh();
        App.instance.sendBroadcast(new Intent("com.app.PLAYER_STATUS_CHANGED_IN_LIST_FRAGMENT").putExtra("delete_track", true));
    }

    public Cursor findPlaylistsForTrack(long trackId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The returned cursor stays open; the caller reads _id and name from it and must close it.
        return db.rawQuery("SELECT _id, name FROM playlist INNER JOIN track_playlist ON playlist._id = playlist_id WHERE track_id = ?  AND visible_for_user = ?",
                new String[]{ String.valueOf(trackId), String.valueOf(1)});
    }

    public void removeTrackFromAllPlaylists(long trackId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Every link of the track is removed except the one to playlist 2.
        db.delete("track_playlist", "track_id = ? AND playlist_id != ?",
                new String[]{ String.valueOf(trackId), String.valueOf(2) });
    }

    public void removeFromPlaylist(long playlistId, Track t) {
        // Playlist 1 holds the favorites; removing from it is reported
        if (playlistId == 1L) {
            EventParams eventParams = new EventParams();
            eventParams.putParam("track_name", t.getDisplayName());
            App.instance.getSettingsHelper().logEvent("track_delete_favorite", eventParams);
        }
        String where = "playlist_id = ? AND track_id = ?";
        // The track is matched by its server id, not a local row id.
        String[] args = { String.valueOf(playlistId), String.valueOf(t.getServerId()) };

        resolver.delete(PlaylistContract2.TrackPlaylistTable.CONTENT_URI, where, args);
    }

}
