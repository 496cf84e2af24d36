/*
 * Serves the local track table and download queue from the shared TrackDatabase through content
 * URIs, and also holds a subscription key in memory. Each public entry point matches the URI
 * against the table built in the static block, then either runs SQL directly or hands off to a
 * private helper. Queueing goes through bulkInsert on a queue-name URI: it adds or re-marks each
 * track and adds a download_queue row, all in one transaction. Deleting by queue name first resets
 * those tracks' status and then drops their queue rows. Delete, update and the single-row inserts
 * notify observers of the URI, but bulkInsert does not.
 */
package com.app.services.downloader;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.app.Logger;
import com.app.Track;
import com.app.cache.TrackCache;
import com.app.services.downloader.store.DownloadReceiver;
import app.core.TrackDatabase;

import java.util.Locale;

public class DownloaderContentProvider extends ContentProvider {
    private static final String TAG = DownloaderContentProvider.class.getName();
    public static final Uri QUEUE_NAME_URI = Uri.parse(String.format(Locale.getDefault(), "content://%s/download_queue/name/", "com.p74.player.downloader"));
    // All URI used
    public static final Uri TRACKS_URI = Uri.parse("content://com.p74.player.downloader/tracks");
    public static final Uri SUBSCRIPTION_URI = Uri.parse("content://com.p74.player.downloader/subscription");
    public static final Uri DOWNLOAD_QUEUE_URI = Uri.parse("content://com.p74.player.downloader/download_queue");

    // Integer constants for each available URI
    private static final int SUBSCRIPTION = 10;
    /**
     * The match codes only need to be distinct, because every switch compares them by value and
     * the numbers carry no order.
     */
    private static final int TRACKS_WITH_ID = 2;
    private static final int TRACKS_WITH_OWNER_AND_TRACK_ID = 7;
    private static final int DOWNLOAD_QUEUE_WITH_ID = 4;
    private static final int DOWNLOAD_QUEUE_WITH_QUEUE_NAME = 5;
    private static final int TRACKS = 1;
    private static final int DOWNLOAD_QUEUE = 3;
    private static final int SEARCH_DOWNLOAD = 9;
    private static final int DOWNLOAD_TRACKS = 8;
    private static final int TRACKS_WITH_LIMIT = 6;

    // Code for URI mapping function
    private static final UriMatcher URI_MATCHER;

    private TrackDatabase databaseHelper;
    /**
     * Held only in this provider instance and not written to the database. It starts as the string
     * "false", is replaced by update on SUBSCRIPTION and is read back by query.
     */
    private String subscriptionKey = "false";
    static
    {
        // NO_MATCH makes any unregistered URI return NO_MATCH, which falls into the default branch
        // of each switch.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // URI - content://com.p74.player.downloader/tracks
        URI_MATCHER.addURI("com.p74.player.downloader", "tracks", TRACKS);
        // URI - content://com.p74.player.downloader/tracks/#
        URI_MATCHER.addURI("com.p74.player.downloader", "tracks/#", TRACKS_WITH_ID);
        // URI - content://com.p74.player.downloader/tracks/#/owner_id/#
        URI_MATCHER.addURI("com.p74.player.downloader", "tracks/#/owner_id/#", TRACKS_WITH_OWNER_AND_TRACK_ID);
        // URI - content://com.p74.player.downloader/download_queue
        URI_MATCHER.addURI("com.p74.player.downloader", "download_queue", DOWNLOAD_QUEUE);
        // URI - content://com.p74.player.downloader/download_queue/#
        URI_MATCHER.addURI("com.p74.player.downloader", "download_queue/#", DOWNLOAD_QUEUE_WITH_ID);
        // URI - content://com.p74.player.downloader/download_queue/name/*
        URI_MATCHER.addURI("com.p74.player.downloader", "download_queue/name/*", DOWNLOAD_QUEUE_WITH_QUEUE_NAME);
        // URI - content://com.p74.player.downloader/tracks?*
        URI_MATCHER.addURI("com.p74.player.downloader", "tracks?*", TRACKS_WITH_LIMIT);
        // URI - content://com.p74.player.downloader/tracks/download_list
        URI_MATCHER.addURI("com.p74.player.downloader", "tracks/download_list", DOWNLOAD_TRACKS);
        // URI - content://com.p74.player.downloader/tracks/query/*
        URI_MATCHER.addURI("com.p74.player.downloader", "tracks/query/*", SEARCH_DOWNLOAD);
        // URI - content://com.p74.player.downloader/subscription
        URI_MATCHER.addURI("com.p74.player.downloader", "subscription", SUBSCRIPTION);
    }

    @Override
    public boolean onCreate() {
        // Keeps the shared helper; every read and write below asks it for a database handle when
        // needed.
        databaseHelper = TrackDatabase.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        Logger.logInfo(TAG, "getType, " + uri.toString());
        // Codes with no case here, such as the owner-and-track form and the queue-name form, get a
        // null type.
        switch (URI_MATCHER.match(uri)) {
            case TRACKS_WITH_LIMIT:
                return "vnd.android.cursor.item/vnd.com.p74.player.downloader.tracks";
            case TRACKS:
                return "vnd.android.cursor.dir/vnd.com.p74.player.downloader.tracks";
            case DOWNLOAD_TRACKS:
                return "vnd.android.cursor.dir/vnd.com.p74.player.downloader.tracks";
            case SEARCH_DOWNLOAD:
                return "vnd.android.cursor.dir/vnd.com.p74.player.downloader.tracks";
            case TRACKS_WITH_ID:
                return "vnd.android.cursor.item/vnd.com.p74.player.downloader.tracks";
            case DOWNLOAD_QUEUE:
                return "vnd.android.cursor.dir/vnd.com.p74.player.downloader.download_queue";
            case DOWNLOAD_QUEUE_WITH_ID:
                return "vnd.android.cursor.item/vnd.com.p74.player.downloader.download_queue";
            case SUBSCRIPTION:
                return "text/plain";
            default:
                return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sortOrder are never used. Each branch builds its own SQL, and
        // only the selectionArgs of TRACKS are read.
        int match = URI_MATCHER.match(uri);
        switch (match){
            case SUBSCRIPTION:
                return getSubscriptionCursor();
            case DOWNLOAD_TRACKS: {
                Cursor cursor = queryDownloadableTracks();
                return cursor;
            }

            case SEARCH_DOWNLOAD: {
                String filter = uri.getPathSegments().get(2);

                Logger.logInfo(TAG, "Make query for search with filter: " + filter);

                Cursor cursor = queryTracksBySearch(filter);
                // Lets a cursor observer requery when something notifies this same search URI.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            case TRACKS: {
                // Choosing the branch by argument count: none gives the downloads list, one gives
                // the queue limited to that many rows, and more than one throws.
                if (selectionArgs == null) {
                    Cursor cursor = queryDownloadableTracks();
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                    return cursor;
                } else if (selectionArgs.length == 1) {
                    return queryDownloadQueue(selectionArgs);
                } else {
                    throw new UnsupportedOperationException("Query for download track must have one arg - limit");
                }
            }
            case TRACKS_WITH_OWNER_AND_TRACK_ID: {
                // For …/tracks/42/owner_id/7, index 1 is 42 (remote track id) and index 3 is 7
                // (owner). A digit run too long for a long makes parseLong throw
                // NumberFormatException.
                String trackId = uri.getPathSegments().get(1);
                String deviceOwnerId = uri.getPathSegments().get(3);
                return queryTrack(Long.parseLong(trackId), Long.parseLong(deviceOwnerId));
            }
            case DOWNLOAD_QUEUE_WITH_QUEUE_NAME: {
                String queueName = uri.getPathSegments().get(2);
                return queryQueueTrackIds(queueName);
            }
            case DOWNLOAD_QUEUE:
                // The plain queue URI is registered but yields a null cursor instead of rows.
                return null;
            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }
    }

    private Cursor getSubscriptionCursor() {
        // A one-column, one-row cursor whose only value is the current subscriptionKey.
        MatrixCursor cursor = new MatrixCursor(new String[]{"SUB_DP_KEY"}, 0);
        cursor.addRow(new Object[] {subscriptionKey});
        return cursor;
    }
    private Cursor queryDownloadableTracks() {
        SQLiteDatabase database = databaseHelper.getReadableDatabase();

        // Keeps rows not marked deleted and past NOT_STARTED. It orders failed first, then queued,
        // then ready, then newest timestamp, then highest _id. Other states make the CASE NULL,
        // which SQLite sorts before 0. The status column holds enum ordinals, so the DownloadState
        // constant order must stay fixed.
        String query = "SELECT * FROM tracks WHERE tracks.delete_label = 0 AND tracks.download_status"
                + " != "  + Track.DownloadState.NOT_STARTED.ordinal() + " ORDER BY CASE tracks"
                + ".download_status WHEN " + Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal()
                + " THEN 0 WHEN " + Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal()
                + " THEN 1 WHEN " + Track.DownloadState.READY.ordinal()
                + " THEN 2 END, tracks.download_timestamp DESC, "
                + "tracks._id DESC";

        return database.rawQuery(query, null);
    }

    private Cursor queryTracksBySearch(String filter) {
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        // Double quotes become single quotes, and then the text is bound with % on both sides, so
        // "rock" matches any for_search containing it. Unlike the downloads list, this search
        // neither skips deleted rows nor filters by status, and it ranks queued before failed.
        filter = filter.replace("\"", "'");
        String query = "SELECT * FROM tracks WHERE tracks"
                + ".for_search LIKE ?"
                + " ORDER BY CASE tracks.download_status WHEN " + Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal()
                + " THEN 0 WHEN " + Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal() + " THEN 1 WHEN " + Track.DownloadState.READY.ordinal()
                + " THEN 2 END, tracks.download_timestamp DESC, "
                + "tracks._id DESC";
        return database.rawQuery(query, new String[] {"%" + filter + "%"});
    }

    private Cursor queryTrack(long trackId, long ownerId) {
        // Both values are longs, so only digits (and a sign) can reach this SQL.
        String query = "SELECT * FROM tracks" +
                " WHERE track_id = " + trackId
                + " AND owner_id = " + ownerId;

        return databaseHelper.getReadableDatabase().rawQuery(query, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logger.logInfo(TAG, "insert, " + uri.toString());
        // Only the bare tracks and download_queue URIs are accepted. The values are copied first,
        // and null becomes an empty set.
        if(URI_MATCHER.match(uri) == TRACKS || URI_MATCHER.match(uri) == DOWNLOAD_QUEUE) {
            ContentValues newValues;
            if(values != null) {
                newValues = new ContentValues(values);
            } else {
                newValues = new ContentValues();
            }
            switch (URI_MATCHER.match(uri)) {

                case TRACKS: return insertTrack(newValues);
                case DOWNLOAD_QUEUE:return insertDownloadQueue(newValues);
            }
        } else {
            throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // rowsDeleted stays -1 when a tracks URI has no track_id query parameter, and that -1 is
        // returned.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        int rowsDeleted = -1;
        switch (URI_MATCHER.match(uri)) {
            case TRACKS: {
                if (uri.getQueryParameter("track_id") != null) {
                    // Expects a URI such as …/tracks?track_id=5&owner_id=9. If owner_id is absent,
                    // parseLong gets null and throws NumberFormatException.
                    long trackId = Long.parseLong(uri.getQueryParameter("track_id"));
                    long ownerId = Long.parseLong(uri.getQueryParameter("owner_id"));

                    rowsDeleted = deleteTrack(trackId, ownerId);
                }
                break;
            }
            case TRACKS_WITH_ID:
                String idStr = uri.getPathSegments().get(1);
                // The id comes from a # segment, so it is digits. Rows already carrying a delete
                // label are left alone.
                rowsDeleted = db.delete("tracks",
                        "delete_label = 0 AND _id = " + idStr,
                        selectionArgs);
                break;
            case DOWNLOAD_QUEUE_WITH_ID:
                String id = uri.getPathSegments().get(1);
                // The number is compared with download_queue.track_id, which holds the local
                // tracks._id, not the queue row's own _id.
                rowsDeleted = db.delete("download_queue",
                        "track_id = " + id, selectionArgs);
                break;
            case DOWNLOAD_QUEUE_WITH_QUEUE_NAME:{
                String queueName = uri.getPathSegments().get(2);
                // The reset must come before the delete, because it finds tracks through their
                // download_queue rows; deleting first would leave nothing to reset.
                resetQueueTracks(queueName);
                rowsDeleted = db.delete("download_queue", "queue_name = " + DatabaseUtils.sqlEscapeString(queueName), selectionArgs);
                break;
            }
            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }

        // Observers are notified even when nothing was deleted or rowsDeleted is -1.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    private int deleteTrack(long trackId, long ownerId) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Queue rows are removed first by mapping the remote id and owner to local _id values
        // through the subquery, so no queue row is left pointing at a removed track.
        String sql = "DELETE FROM download_queue WHERE track_id in ( " +
                "    SELECT tracks._id " +
                "    FROM tracks " +
                "    WHERE tracks.track_id = " + trackId + " AND tracks.owner_id = " + ownerId + ")";
        db.execSQL(sql);

        int deletedRows = 0;
        String whereClause = "track_id = " + trackId + " AND owner_id = " + ownerId + " AND delete_label = 0";
        try {
            // Only unlabelled rows count. The result is the number of rows removed, or the number
            // updated in the fallback below.
            deletedRows = db.delete("tracks", whereClause, null);
        } catch (SQLiteConstraintException e) {
            // Row could not be deleted; reset its download status instead
            ContentValues cv = new ContentValues(1);
            // The fallback makes the track drop out of the downloads list, which excludes
            // NOT_STARTED, even though the row remains.
            cv.put("download_status", Track.DownloadState.NOT_STARTED.ordinal());
            deletedRows = db.update("tracks", cv, whereClause, null);
        }

        return deletedRows;
    }

    private void resetQueueTracks(String queueName) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        // Both the status and the queue name are bound parameters. Only tracks referenced by that
        // queue's rows change.
        String query = "UPDATE tracks SET download_status = ? " +
                " WHERE _id in ( " +
                "     SELECT download_queue.track_id" +
                "     FROM download_queue" +
                "     WHERE download_queue.queue_name = ?)";

        database.execSQL(query, new Object[] {Track.DownloadState.NOT_STARTED.ordinal(), queueName});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns -1 for the queue and subscription cases, since neither touches a table.
        // Observers are still notified afterwards.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        int rowsAffected = -1;
        switch (URI_MATCHER.match(uri)) {
            case TRACKS:
                // The caller's selection is used as is, so a null selection updates every track
                // row.
                rowsAffected = db.update("tracks", values, selection, selectionArgs);
                break;
            case TRACKS_WITH_ID:
                String idStr = uri.getPathSegments().get(1);
                rowsAffected = db.update("tracks", values,
                        "_id = " + idStr + " AND delete_label = 0", selectionArgs);
                break;
            case DOWNLOAD_QUEUE:
                break;

            case SUBSCRIPTION:
                // Stores whatever string is under SUB_DP_KEY. Later subscription queries return
                // it, including null if the key was missing.
                subscriptionKey = values.getAsString("SUB_DP_KEY");
                break;
            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsAffected;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int inserted = 0;

        // Only a queue-name URI is accepted; the queue name is the third path segment, e.g.
        // "offline" in …/download_queue/name/offline.
        if(URI_MATCHER.match(uri) != DOWNLOAD_QUEUE_WITH_QUEUE_NAME) {
            throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        String queueName = uri.getPathSegments().get(2);
        try {
            // Everything below is one transaction. Any exception skips setTransactionSuccessful,
            // so endTransaction rolls back the whole batch and 0 is returned.
            db.beginTransaction();
            for(ContentValues cv : values) {

                // Missing track_id or owner_id unboxes null and throws NullPointerException, which
                // the catch turns into a rolled-back batch.
                long trackId = cv.getAsLong("track_id");
                long ownerId = cv.getAsLong("owner_id");

                long localTrackId = getTrackId(db, cv.getAsLong("track_id"), cv.getAsLong("owner_id"));

                // An existing track keeps its other columns and only has its status set to queued.
                // A new track is inserted from the values as given, so its status is whatever they
                // carry.
                if(localTrackId > 0){
                    markQueued(db, cv.getAsLong("track_id"), cv.getAsLong("owner_id"));
                } else {
                    localTrackId = db.insert("tracks", null, cv);
                    Track track = TrackCache.getInstance().getTrack(trackId, ownerId);
                    if(track != null) {
                        // When the remote track is cached, it is given the new local row id so
                        // that cached object and table agree.
                        track.setServerId(localTrackId);
                    }
                }
                // db.insert returns -1 on failure, so a track that could not be stored is neither
                // counted nor queued.
                if (localTrackId > 0) {
                    inserted++;
                    db.insert("download_queue", null, TrackDatabase.createQueueValues(localTrackId, queueName));
                }

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            inserted = 0;
            Log.e(TAG, "bulkInsert: ", e);
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    private Uri insertDownloadQueue(ContentValues values) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Values go in unchanged. A failed insert gives rowId -1, and the returned URI then ends
        // in /-1.
        long rowId = db.insert("download_queue", null, values);
        Uri insertUri = ContentUris.withAppendedId(DOWNLOAD_QUEUE_URI, rowId);
        getContext().getContentResolver().notifyChange(insertUri, null);
        return insertUri;
    }

    private Uri insertTrack(ContentValues values) {
        long trackId = values.getAsLong("track_id");
        long ownerId = values.getAsLong("owner_id");

        // Same add-or-requeue rule as bulkInsert, but with no transaction, no queue row and no
        // cache update.
        long localTrackId = getTrackId(databaseHelper.getReadableDatabase(), trackId, ownerId);
        SQLiteDatabase database = databaseHelper.getWritableDatabase();

        if(localTrackId > 0){
            markQueued(databaseHelper.getReadableDatabase(), trackId, ownerId);
        } else {
            localTrackId = database.insert("tracks", null, values);
        }
        Uri insertUri = ContentUris.withAppendedId(TRACKS_URI, localTrackId);
    // A NullPointerException while notifying is printed and ignored, so the URI is still returned.
    try {getContext().getContentResolver().notifyChange(insertUri, null);} catch (NullPointerException e) {e.printStackTrace();};
        return insertUri;
    }

    private Cursor queryDownloadQueue(String [] selectionArgs) {

        // The limit -1 means no limit: the argument is rewritten in the caller's own array to
        // Integer.MAX_VALUE before binding. Non-numeric text throws NumberFormatException.
        int limit = Integer.valueOf(selectionArgs[0]);
        if (limit == -1) {
            selectionArgs[0] = String.valueOf(Integer.MAX_VALUE);
        }

        SQLiteDatabase database = databaseHelper.getReadableDatabase();

        // Joins each queued track to its queue rows, skips failed and deleted tracks, and returns
        // them oldest queue entry first. The queue row's own _id is exposed as dq_id to avoid
        // clashing with tracks._id.
        String query = "SELECT tracks.*, download_queue.queue_name, download_queue."
                + "_id as dq_id FROM tracks INNER JOIN download_queue ON tracks._id = " +
                "download_queue.track_id WHERE tracks" +
                ".download_status != " + Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal() + " AND delete_label = 0 order by dq_id asc LIMIT ?";
        Cursor result = database.rawQuery(query, selectionArgs);

        // Reading a non-empty queue has a side effect: getInstance is called, and its result
        // discarded, when no DownloadReceiver instance exists yet.
        if(result.getCount() > 0 && !DownloadReceiver.isInstanceCreated()) {
            DownloadReceiver.getInstance(getContext());
        }

        return result;
    }

    private Cursor queryQueueTrackIds(String queueName) {
        SQLiteDatabase database = databaseHelper.getReadableDatabase();

        // Each row gives one uid made of remote track id and owner joined by an underscore, e.g.
        // track 42 of owner 7 becomes "42_7".
        String query = "SELECT tracks.track_id||'_'||" +
                "tracks.owner_id AS uid" +
                " FROM tracks" +
                " INNER JOIN download_queue ON tracks._id" +
                " = download_queue.track_id" +
                " WHERE download_queue.queue_name = ?";

        return database.rawQuery(query, new String[] {queueName});
    }

    private void markQueued(SQLiteDatabase database, long trackId, long ownerId) {
        // Matches on remote id and owner only, so rows carrying a delete label are also set to
        // queued.
        String query = "UPDATE tracks SET download_status = " + Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal()
                + " WHERE track_id = " + trackId + " and owner_id" +
                " = " + ownerId;

        database.execSQL(query);
    }

    private long getTrackId(SQLiteDatabase database, long trackId, long ownerId) {
        // The database argument is not used; the lookup goes through the helper. Callers treat a
        // result above 0 as an existing local row id.
        return databaseHelper.findTrackId(trackId, ownerId);
    }
}
