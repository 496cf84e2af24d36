package com.app.data.source;

import android.content.ContentValues;

import links.PlaylistTrackLink;

/**
 * Maps playlist-track links to rows of the track_playlist table.
 */
public final class TrackPlaylistMapper {

    private TrackPlaylistMapper() {
    }

    /**
     * The two ids of the link. position is left out, so PlaylistProvider puts the track last.
     */
    public static ContentValues toContentValues(PlaylistTrackLink link) {
        ContentValues values = new ContentValues();
        values.put("track_id", link.getTrackId());
        values.put("playlist_id", link.getPlaylistId());
        return values;
    }
}
