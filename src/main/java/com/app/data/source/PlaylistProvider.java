/*
 * Serves playlists and their track links from the shared track database through three URI shapes:
 * the playlist list, one playlist by id (whose query returns that playlist's tracks with their
 * lyrics), and the link table. Both tables keep a position column as a running order. Inserts
 * append after the current maximum, deletes close the gaps, and moving one row renumbers the rows
 * it passed over, each through a single UPDATE built on a count subquery. Inserts and deletes
 * notify the allPlaylistsUri so that cursors registered in query refresh.
 */
package com.app.data.source;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.TrackDatabase;

import app.data.TrackPlaylistTable;

public class PlaylistProvider extends ContentProvider {
    /**
     * Built during class initialization; the codes and authority it reads are compile-time
     * constants, so declaring them later does no harm.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();

    private static final int PLAYLIST = 100;
    private static final int PLAYLIST_WITH_ID = 101;
    /**
     * TRACK_PLAYLIST is matched by getType, insert, delete and update, but query rejects it.
     */
    private static final int TRACK_PLAYLIST = 200;

    private static final String PROVIDER_NAME = "com.p74.player.playlist";

    public static final Uri contentUri = Uri.parse("content://" + PROVIDER_NAME);
    /**
     * Table-qualified track columns for the joined tracks query; the last one folds every lyric
     * row of a track into "lyric_id,type" pairs separated by ";". Inside query, the parameter of
     * the same name hides this field.
     */
    public static final String[] projection = {"tracks._id", "tracks.track_id", "owner_id", "where_from", "artist_id", "artist",
            "title", "bitrate", "image100", "image250", "image_big", "track_image_url", "duration", "local_path",
            "size", "count_listen", "delete_label", "download_status", "is_chipped", "download_enabled",
            "playback_enabled", "constraint_rules", "explicit", "is_foreign_agent", "downloaded_date_in_sec",
            "GROUP_CONCAT(track_lyric.lyric_id||','||lyrics.type,';') as lyrics_list"};

    private TrackDatabase databaseHelper;

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(PROVIDER_NAME, "playlist", PLAYLIST);
        matcher.addURI(PROVIDER_NAME, "playlist/*", PLAYLIST_WITH_ID);
        matcher.addURI(PROVIDER_NAME, "track_playlist", TRACK_PLAYLIST);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded.
        databaseHelper = TrackDatabase.getInstance(getContext());
        return true;
    }

    @Override
    @Nullable
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int uriType = uriMatcher.match(uri);
        Cursor cursor;

        switch (uriType) {
            case PLAYLIST:
                // In the joined query a bare name such as position matches both tables, so
                // "position DESC" becomes "playlist.position DESC"; an order that already names
                // playlist is kept.
                if(!TextUtils.isEmpty(sortOrder) && !sortOrder.contains("playlist")){
                    sortOrder = "playlist." + sortOrder;
                }

                if (projection != null) {
                    // The caller's array is changed in place: "title" becomes "playlist.title",
                    // while empty names and names containing playlist, such as playlist_id, stay
                    // as they are.
                    for (int i = 0; i < projection.length; i++) {
                        if (!isPlaylistColumn(projection[i])) {
                            projection[i] = "playlist." + projection[i];
                        }
                    }
                }
                // The left outer join keeps playlists that have no tracks, and grouping by _id
                // returns one row per playlist.
                String table = "playlist left outer " +
                        "join track_playlist on _id = playlist_id";
                cursor = databaseHelper.getReadableDatabase().query(table, projection, selection, selectionArgs, "_id", null, sortOrder);
                break;
            case PLAYLIST_WITH_ID:
                String id = uri.getLastPathSegment();
                // The playlist id comes from the last path segment; the caller's selection and
                // arguments are replaced, not combined.
                selectionArgs = new String[] {id};

                final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
                builder.setTables("tracks INNER JOIN track_playlist ON tracks._id = track_playlist.track_id"
                        + " LEFT JOIN track_lyric ON tracks.track_id = track_lyric.track_id"
                        + " LEFT JOIN lyrics ON lyrics._id = track_lyric.lyric_id");

                // Grouping by track id gives one row per track, and the GROUP_CONCAT column
                // gathers that track's lyrics.
                cursor = builder.query(databaseHelper.getReadableDatabase(), projection, "playlist_id = ?", selectionArgs, "tracks.track_id", null, sortOrder);

                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Registers the request URI so the cursor refreshes when notifyChange is called for it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private boolean isPlaylistColumn(String column) {
        // Empty names count as playlist columns, so they are never prefixed.
        return TextUtils.isEmpty(column) || column.contains("playlist");
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        int uriType = uriMatcher.match(uri);
        String type;

        switch (uriType) {
            case PLAYLIST:
                type = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + PROVIDER_NAME + "/playlist";
                break;
            case PLAYLIST_WITH_ID:
                type = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + PROVIDER_NAME + "/playlist";
                break;
            case TRACK_PLAYLIST:
                type = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + PROVIDER_NAME + "/track_playlist";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return type;
    }

    @Override
    @Nullable
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        long id;

        int uriType = uriMatcher.match(uri);

        switch (uriType) {
            case PLAYLIST:
                // Without a given position, the playlist goes after the highest visible one: a
                // maximum of 4 gives 5, and no visible playlist gives -1 + 1 = 0. The caller's
                // values gain the key.
                if(!values.containsKey("position")){
                    int position = getMaxPlaylistPosition(db);
                    values.put("position", position + 1);
                }

                id = db.insertOrThrow("playlist", null, values);
                if (id <= 0) {
                    // insertOrThrow already throws on failure; this check also rejects a
                    // non-positive row id.
                    throw new SQLException("Failed to insert row into " + uri);
                }
                // The returned URI is built from the new row id instead of echoing the request.
                uri = PlaylistDownloadChecker.PlaylistUris.playlistUri(id);
                break;
            case TRACK_PLAYLIST:
                // values must contain playlist_id, since a missing key gives null, which fails
                // when unboxed to long.
                final long playlistId = values.getAsLong("playlist_id");

                if(!values.containsKey("position")){
                    // Appends to the end of this playlist only; an empty playlist starts at
                    // position 0.
                    int position = getMaxTrackPosition(db, playlistId);
                    values.put("position", position + 1);
                }
                id = db.insertOrThrow("track_playlist", null, values);
                // The URI built from playlistId is notified as soon as the row is written, before
                // the id check; the request URI is returned unchanged.
                getContext().getContentResolver().notifyChange(PlaylistDownloadChecker.PlaylistUris.playlistUri(playlistId), null);
                if (id <= 0) {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Reached by both insert cases, so any insert refreshes observers of all playlists.
        getContext().getContentResolver().notifyChange(PlaylistDownloadChecker.PlaylistUris.allPlaylistsUri, null);

        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted = 0;
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();

        int uriType = uriMatcher.match(uri);

        switch (uriType) {
            case PLAYLIST:
                rowsDeleted = db.delete("playlist", selection, selectionArgs);
                // Runs even when nothing matched, renumbering every visible playlist above
                // position 0.
                compactPlaylistPositions(db, "playlist", 0);

                break;
            case PLAYLIST_WITH_ID:
                // Read before the delete, because the row is gone afterwards; only playlists above
                // it are renumbered.
                int position = getPlaylistPosition(db, uri.getLastPathSegment());

                rowsDeleted = db.delete("playlist", "_id = ?", new String[] {uri.getLastPathSegment()});

                if (rowsDeleted != 0) {
                    compactPlaylistPositions(db, "playlist", position);
                }
                break;
            case TRACK_PLAYLIST:
                // Links are removed only when the selection starts with playlist_id, so its first
                // argument is the playlist to renumber; any other selection deletes nothing and
                // returns 0. selectionArgs must not be null.
                if(selectionArgs.length > 0){
                    if (selection.indexOf("playlist_id") == 0) {
                        String playlistId = selectionArgs[0];
                        rowsDeleted = db.delete("track_playlist", selection, selectionArgs);

                        if(rowsDeleted > 0){
                            compactTrackPositions(db, playlistId, 0);
                        }
                    }
                }
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Observers are told only when rows were actually removed.
        if (rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(PlaylistDownloadChecker.PlaylistUris.allPlaylistsUri, null);
            getContext().getContentResolver().notifyChange(TrackPlaylistTable.CONTENT_URI, null);
        }

        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated = 0;

        final SQLiteDatabase db = databaseHelper.getWritableDatabase();

        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case PLAYLIST_WITH_ID:
                selectionArgs = new String[] {uri.getLastPathSegment()};

                int position = 0;
                boolean changePosition = values.containsKey("position");
                if (changePosition) {
                    // The old position must be read before the update overwrites it.
                    position = getPlaylistPosition(db, uri.getLastPathSegment());
                }
                rowsUpdated = db.update("playlist", values, "_id = ?", selectionArgs);

                if (changePosition) {
                    // Renumbers the playlists between the old and the new position once the moved
                    // row holds its new value.
                    shiftPlaylistPositions(db, position, values.getAsInteger("position"), uri.getLastPathSegment());
                }
                
                break;
            case TRACK_PLAYLIST:
                String playlistId;
                String trackId;

                // Tells the arguments apart by their order in the selection text: for "track_id =
                // ? AND playlist_id = ?", the playlist id is selectionArgs[1].
                if (selection.indexOf("playlist_id") < selection.indexOf("track_id")) {
                    playlistId = selectionArgs[0];
                    trackId = selectionArgs[1];
                } else {
                    playlistId = selectionArgs[1];
                    trackId = selectionArgs[0];
                }
                position = getTrackPosition(db, playlistId, trackId);
                rowsUpdated = db.update("track_playlist", values, selection, selectionArgs);
                // Runs for every track update, so values must carry a position, which is unboxed
                // here.
                shiftTrackPositions(db, position, values.getAsInteger("position"), playlistId, trackId);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Observers of the request URI are told only when rows changed and values carried no
        // position, so reorders raise no notification here.
        if (rowsUpdated != 0 && needsPosition(values)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }

    private int getMaxPlaylistPosition(SQLiteDatabase db) {
        final String query = "SELECT MAX(position) as position FROM playlist WHERE visible_for_user = 1";
        final android.database.Cursor cursor = db.rawQuery(query, null);
        // MAX over no visible rows yields one row holding null, which is reported as -1.
        if (!cursor.moveToFirst() || cursor.isNull(cursor.getColumnIndexOrThrow("position"))) {
            cursor.close();
            return -1;
        }

        final int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
        cursor.close();

        return position;
    }

    private int getMaxTrackPosition(SQLiteDatabase db, Long playlistId) {
        // An empty playlist returns -1 without running MAX, so the caller's +1 gives position 0.
        if(countPlaylistTracks(db, playlistId) == 0){
            return -1;
        }

        final String query = "SELECT MAX(position) as position FROM track_playlist WHERE playlist_id = ?";
        final android.database.Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(playlistId)});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return -1;
        }

        final int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
        cursor.close();

        return position;
    }

    private int getPlaylistPosition(SQLiteDatabase db, String id) {
        // Returns -1 when no playlist has this id.
        final android.database.Cursor cursor = db.query("playlist", new String[]{"position"}, "_id = ?", new String[]{id}, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return -1;
        }

        final int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));

        cursor.close();

        return position;
    }

    private int countPlaylistTracks(SQLiteDatabase db, Long playlistId) {
        // Counts by loading every matching row and reading the cursor's size.
        final android.database.Cursor cursor = db.query("track_playlist", null, "playlist_id = ?", new String[]{String.valueOf(playlistId)}, null, null, null);

        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    private int getTrackPosition(SQLiteDatabase db, String playlistId, String id) {
        final android.database.Cursor cursor = queryTrackEntry(db, playlistId, id);

        // Gives -1 when the playlist holds no such track; otherwise the cursor from
        // queryTrackEntry is already on its first row and is closed here.
        if (cursor == null) {
            return -1;
        }

        final int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
        cursor.close();

        return position;
    }

    @Nullable
    private android.database.Cursor queryTrackEntry(SQLiteDatabase db, String playlistId, String id) {
        final android.database.Cursor cursor = db.query("track_playlist", null, "playlist_id = ? AND track_id = ?", new String[]{playlistId, id}, null, null, null);

        // On a match the cursor is returned open on its first row, and the caller must close it;
        // with no match it is closed and null is returned.
        if (cursor.moveToFirst()) {
            return cursor;
        } else {
            cursor.close();
        }

        return null;
    }

    private boolean needsPosition(ContentValues values) {
        return !values.containsKey("position");
    }

    // Renumbers the visible playlists lying between the old and the new position of the moved one.
    private void shiftPlaylistPositions(SQLiteDatabase db, int oldPos, int newPos, String id) {
        final int startPos;
        final int endPos;
        String shiftType;

        // A move to a lower position uses >=, so a row tied with the moved row's new position
        // counts that row and goes one place later; a move higher uses >. startPos is always the
        // larger bound for BETWEEN.
        if(oldPos > newPos){
            shiftType = " >= ";
            startPos = oldPos;
            endPos = newPos;
        } else {
            shiftType = " > ";
            startPos = newPos;
            endPos = oldPos;
        }

        // Each row in the range other than the moved one gets the number of other visible rows it
        // passes the comparison with. Moving 5 to 2: the row at 2 counts the rows at 0 and 1 and
        // the moved row now at 2, and becomes 3. Moving 1 to 4: the row at 4 counts the rows at 0,
        // 2 and 3, and becomes 3.
        String query = "UPDATE playlist" +
                " SET position" +
                " = (SELECT count(*) FROM playlist b" +
                " WHERE playlist.position" +
                shiftType + " b.position" +
                " AND b.visible_for_user = 1" +
                " AND b._id != playlist._id" +
                ") WHERE position BETWEEN " + endPos + " AND " + startPos +
                " AND _id != ?";

        db.execSQL(query, new Object[]{id});
    }

    // Renumbers the tracks of a playlist lying between the old and the new position of the moved one.
    private void shiftTrackPositions(SQLiteDatabase db, int oldPos, int newPos, String playlistId, String trackId) {
        final int startPos;
        final int endPos;
        String shiftType;

        // Uses the same bounds and comparisons as for playlists, limited to one playlist and with
        // no visibility filter.
        if (oldPos > newPos) {
            shiftType = " >= ";
            startPos = oldPos;
            endPos = newPos;
        } else {
            shiftType = " > ";
            startPos = newPos;
            endPos = oldPos;
        }

        String query = "UPDATE track_playlist" +
                " SET position" +
                " = (SELECT count(*) FROM track_playlist b" +
                " WHERE track_playlist.position" +
                shiftType + " b.position" +
                " AND b.track_id != track_playlist.track_id" +
                " AND b.playlist_id = ?" +
                ") WHERE position BETWEEN " + endPos + " AND " + startPos +
                " AND playlist_id = ?" +
                " AND track_id != ?";

        // The playlist id is bound twice, for the inner count and the outer filter, then the moved
        // track id.
        db.execSQL(query, new Object[]{playlistId, playlistId, trackId});
    }

    // Closes the gaps left in the positions after rows were removed.
    private void compactPlaylistPositions(SQLiteDatabase db, String tableName, int position) {
        // Each visible row above the given position becomes the count of rows below it in the
        // table, visible or not, so positions 0, 2 and 5 become 0, 1 and 2.
        final String query = "UPDATE " + tableName +
                " SET position" +
                " = (SELECT count(*) FROM " + tableName + " b" +
                " WHERE " + tableName + ".position" +
                " > b.position" +
                ") WHERE position" +
                " > " + position +
                " AND visible_for_user = 1";

        db.execSQL(query);
    }

    /**
     * Sets each track of one playlist above the given position to the count of that playlist's
     * tracks below it, closing the gaps left by deleted links.
     */
    private void compactTrackPositions(SQLiteDatabase db, String playlistId, int position) {
        final String query = "UPDATE track_playlist" +
                " SET position" +
                " = (SELECT count(*) FROM track_playlist b" +
                " WHERE track_playlist.position" +
                " > b.position" +
                    " AND b.playlist_id = ?" +
                ") WHERE position" +
                " > " + position +
                " AND track_playlist.playlist_id = ?";

        db.execSQL(query, new Object[]{playlistId, playlistId});
    }
}
