package com.app.lyrics;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.core.TrackDatabase;

/**
 * Gives access to the lyric texts (table lyrics: _id, type, lyric_text) and to the links between
 * tracks and lyrics (table track_lyric: track_id, lyric_id) of the track database.
 */
public class LyricsContentProvider extends ContentProvider {

    private static final String AUTHORITY = "com.p74.player.lyrics";

    // All URI used
    public static final Uri LYRICS_URI = Uri.parse("content://" + AUTHORITY + "/lyrics");
    public static final Uri TRACK_LYRICS_URI = Uri.parse("content://" + AUTHORITY + "/track_lyric");
    // The same two tables under the names the download code uses.
    public static final Uri LYRICS_CONTENT_URI = LYRICS_URI;
    public static final Uri TRACK_LYRICS_CONTENT_URI = TRACK_LYRICS_URI;
    // Queries on these take the lyric ids as selection arguments: one id, or any number of ids.
    public static final Uri LYRICS_BY_ID_URI = Uri.parse("content://" + AUTHORITY + "/lyrics/by_id");
    public static final Uri LYRICS_BY_IDS_URI = Uri.parse("content://" + AUTHORITY + "/lyrics/by_ids");

    // Integer constants for each available URI
    private static final int LYRICS = 1;
    private static final int TRACK_LYRICS = 2;
    private static final int LYRICS_BY_ID = 3;
    private static final int LYRICS_BY_IDS = 4;

    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "lyrics", LYRICS);
        URI_MATCHER.addURI(AUTHORITY, "track_lyric", TRACK_LYRICS);
        URI_MATCHER.addURI(AUTHORITY, "lyrics/by_id", LYRICS_BY_ID);
        URI_MATCHER.addURI(AUTHORITY, "lyrics/by_ids", LYRICS_BY_IDS);
    }

    private TrackDatabase databaseHelper;

    @Override
    public boolean onCreate() {
        databaseHelper = TrackDatabase.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case LYRICS:
            case LYRICS_BY_IDS:
                return "vnd.android.cursor.dir/vnd.com.p74.player.lyrics.lyrics";
            case LYRICS_BY_ID:
                return "vnd.android.cursor.item/vnd.com.p74.player.lyrics.lyrics";
            case TRACK_LYRICS:
                return "vnd.android.cursor.dir/vnd.com.p74.player.lyrics.track_lyric";
            default:
                return null;
        }
    }

    /**
     * On the by_id and by_ids URIs the selection is built from the selection arguments, which are
     * the lyric ids; the given selection is not used there.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case LYRICS:
                return db.query("lyrics", projection, selection, selectionArgs, null, null, sortOrder);
            case TRACK_LYRICS:
                return db.query("track_lyric", projection, selection, selectionArgs, null, null, sortOrder);
            case LYRICS_BY_ID:
                return db.query("lyrics", projection, "_id = ?", new String[]{selectionArgs[0]}, null, null, sortOrder);
            case LYRICS_BY_IDS: {
                StringBuilder placeholders = new StringBuilder();
                for (int i = 0; i < selectionArgs.length; i++) {
                    placeholders.append(i == 0 ? "?" : ",?");
                }
                return db.query("lyrics", projection, "_id IN (" + placeholders + ")", selectionArgs, null, null, sortOrder);
            }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * A lyric that is already stored is replaced; a link that already exists is kept.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case LYRICS:
            case LYRICS_BY_ID:
            case LYRICS_BY_IDS: {
                long id = db.insertWithOnConflict("lyrics", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                return ContentUris.withAppendedId(LYRICS_URI, id);
            }
            case TRACK_LYRICS: {
                long rowId = db.insertWithOnConflict("track_lyric", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                return ContentUris.withAppendedId(TRACK_LYRICS_URI, rowId);
            }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case LYRICS:
                return db.delete("lyrics", selection, selectionArgs);
            case TRACK_LYRICS:
                return db.delete("track_lyric", selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case LYRICS:
                return db.update("lyrics", values, selection, selectionArgs);
            case TRACK_LYRICS:
                return db.update("track_lyric", values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }
}
