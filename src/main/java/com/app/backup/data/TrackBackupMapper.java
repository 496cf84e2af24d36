/*
 * Turns the current row of a database Cursor into a TrackBackupObject, reading each value by
 * column name. Regular rows are keyed by track_id and cached, so a track seen again is returned as
 * the same object without rereading the row. External rows are keyed by external_id and read that
 * cache but never add to it. Nothing but clearCache removes entries, so the cache holds every
 * distinct regular track mapped since the last clear.
 */
package com.app.backup.data;

import android.database.Cursor;
import android.util.SparseArray;

import com.app.tools.time.DurationFormatter;

public class TrackBackupMapper {

    /**
     * SparseArray is not synchronized, so one mapper should be used from one thread at a time.
     */
    private SparseArray<TrackBackupObject> cache = new SparseArray<>();

    public TrackBackupObject mapTrack(final Cursor cursor) {

        final int id = cursor.getInt(cursor.getColumnIndex("track_id"));
        // On a hit the other columns are not read, so a row whose values changed since the first
        // mapping still yields the cached object.
        if (cache.get(id) != null) return cache.get(id);

        final String title = cursor.getString(cursor.getColumnIndex("title"));
        final String artist =
                cursor.getString(cursor.getColumnIndex("artist"));
        final int artistId =
                cursor.getInt(cursor.getColumnIndex("artist_id"));
        final String search =
                cursor.getString(cursor.getColumnIndex("for_search"));
        final String size = cursor.getString(cursor.getColumnIndex("size"));
        final String bitrate =
                cursor.getString(cursor.getColumnIndex("bitrate"));
        // The duration column is read as text, parsed by DurationFormatter and scaled by 1000L;
        // the long literal keeps the product in long arithmetic.
        final long duration =
                DurationFormatter.parseDuration(cursor.getString(cursor.getColumnIndex("duration"))) *
                        1000L;
        final String image100 =
                cursor.getString(cursor.getColumnIndex("image100"));
        final String image250 =
                cursor.getString(cursor.getColumnIndex("image250"));
        final String imageBig =
                cursor.getString(cursor.getColumnIndex("image_big"));
        final String imageLocal =
                cursor.getString(cursor.getColumnIndex("image_local"));
        // Flags are stored as integers and only 1 counts as true, so 0 or 2 both give false.
        final boolean isDownloadEnabled =
                cursor.getInt(cursor.getColumnIndex("download_enabled")) == 1;
        final boolean isPlaybackEnabled =
                cursor.getInt(cursor.getColumnIndex("playback_enabled")) == 1;

        TrackBackupObject trackBackupObject = new TrackBackupObject(
                id,
                title,
                artist,
                artistId,
                search,
                size,
                bitrate,
                duration,
                image100,
                image250,
                imageBig,
                imageLocal,
                isDownloadEnabled,
                isPlaybackEnabled);

        // Cached only after the object is built, so a later row with the same track_id returns
        // this instance.
        cacheTrack(trackBackupObject);

        return trackBackupObject;
    }

    private void cacheTrack(TrackBackupObject trackBackupObject) {

        cache.put(trackBackupObject.getId(), trackBackupObject);
    }

    // Reads from the cache but does not add external tracks to it
    public TrackBackupObject mapExternalTrack(final Cursor cursor) {

        final int id =
                cursor.getInt(cursor.getColumnIndex("external_id"));
        // The lookup uses the same cache as mapTrack, so if a regular track with the same number
        // was mapped, that object is returned instead of one built from this row.
        if (cache.get(id) != null) return cache.get(id);

        final String title = cursor.getString(cursor.getColumnIndex("title"));
        final String artist = cursor.getString(cursor.getColumnIndex("artist_name"));
        final String forSearch = cursor.getString(cursor.getColumnIndex("for_search"));
        // Here duration is an integer column multiplied by 1000, e.g. 215 becomes 215000, and
        // bitrate is an int turned into text, e.g. 320 becomes "320".
        final long duration = cursor.getInt(cursor.getColumnIndex("duration")) * 1000;
        final String bitrate = String.valueOf(cursor.getInt(cursor.getColumnIndex("bitrate")));
        final String image100 = cursor.getString(cursor.getColumnIndex("image100"));
        final String image250 = cursor.getString(cursor.getColumnIndex("image250"));
        final String imageBig = cursor.getString(cursor.getColumnIndex("image_big"));
        final boolean isDownloadEnabled = cursor.getInt(cursor.getColumnIndex("download_enabled")) == 1;
        final boolean isPlaybackEnabled = cursor.getInt(cursor.getColumnIndex("playback_enabled")) == 1;

        // External rows carry no artist id, size or local image, so those are passed as 0 and
        // null; a new object is built on every call.
        return new TrackBackupObject(
                id,
                title,
                artist,
                0,
                forSearch,
                null,
                bitrate,
                duration,
                image100,
                image250,
                imageBig,
                null,
                isDownloadEnabled,
                isPlaybackEnabled);
    }

    /**
     * After this the next mapTrack call for any id reads its row again.
     */
    public void clearCache(){
        cache.clear();
    }
}
