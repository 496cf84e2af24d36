/*
 * Stores the app's tracks, playlists, playlist links, lyrics and search history in one SQLite
 * database, served by a single SQLiteOpenHelper shared across the process. Static builders turn a
 * Track into ContentValues, instance methods read and write rows, and TrackCursor turns result
 * rows back into Track objects, reusing the instances held by TrackLibraryHolder and writing
 * favorite and download state back into them. onCreate builds the current schema in one pass,
 * while onUpgrade runs every version step above the stored version in ascending order, and several
 * steps read data that an earlier step left behind. Foreign keys are switched off in onConfigure
 * while a database below version 30 is created or upgraded, and onOpen switches them back on.
 * Playlist ids 1 to 4 are fixed rows that later methods test by number.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.App;
import com.app.data.source.PlaylistUserInfoMapper;
import com.p74.player.R;
import com.zina.api.stats.eventconsumer.statsevent.ActionTypeContext;

import app.playback.PlaylistRecord;
import app.playback.Analytics;
import app.playback.OfflinePlaylist;
import app.playback.PlaybackInitiator;

import app.common.NetworkUtils;
import app.data.TrackPlaylistTable;
import app.search2.SearchHistoryQuery;
import resource.Resource;
import model.LyricEntry;
import provider.AppProvider;
import playback.TrackAnalyticsEvent;
import playback.TrackEventData;
import playback.RemoveFromPlaylistEvent;
import playback.RemoveFromFavoriteEvent;
import playback.RemoveOtherEvent;
import format.TimeUnits;
import library.TrackLibraryHolder;
import functions.ThrowingRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.solnoto.core.model.ConstraintRules;
import net.solnoto.core.model.LyricInfo;
import net.solnoto.core.model.Track;

/**
 * Reached only through getInstance; the database itself opens lazily on the first
 * getReadableDatabase or getWritableDatabase call, which runs onConfigure, then onCreate or
 * onUpgrade when needed, then onOpen, before any query here executes.
 */
public class TrackDatabase extends SQLiteOpenHelper implements BaseColumns {

    /**
     * Fresh-install schema of tracks. track_id holds the external id and is not unique, so a
     * lookup by it can match several rows, while _id is the row id used by track_playlist. The
     * download_status default and every status test in this class use DownloadState ordinals, so
     * reordering that enum changes what already-stored integers mean. delete_label is 0 for a live
     * row and a timestamp once markTrackDeleted runs.
     */
    private static final String CREATE_TRACKS_SQL = "create table tracks (" +
            "_id integer primary key autoincrement , " +
            "track_id integer not null , " +
            "owner_id integer not null , " +
            "artist_id integer, " +
            "where_from integer, " +
            "title text not null, " +
            "artist text not null, " +
            " for_search text not null, " +
            " size text not null, " +
            "bitrate text not null, " +
            "duration text not null, " +
            "local_path text, " +
            "uri text, " +
            "image100 text, " +
            "image250 text, " +
            "image_big text, " +
            "image_local text, " +
            "track_image_url text, " +
            "download_status integer DEFAULT " + Track.DownloadState.READY.ordinal() + ", " +
            "count_listen integer not null default 0, " +
            "is_chipped integer not null default 0, " +
            "playback_enabled integer not null default 0, " +
            "download_enabled integer not null default 0, " +
            "delete_label integer not null default 0, " +
            " download_timestamp integer not null default 0, " +
            "explicit text, " +
            "constraint_rules integer, " +
            "play_history_position integer" +
            "," +
            "is_foreign_agent integer not null default 0" +
            "," +
            "downloaded_date_in_sec text); ";

    /**
     * Set once by getInstance and read by every later call; nothing shown here clears it, so the
     * first context passed in stays for the life of the process.
     */
    private static TrackDatabase instance;

    /**
     * The context given to getInstance, or the application context when null was passed; it
     * supplies resources for default playlist names and colors and the content resolver used by
     * getTrackFromUri.
     */
    private Context context;
    /**
     * Resolved once at construction; removeFromPlaylist uses it for the content resolver and the
     * analytics client, and upgrade step 9 uses it to read and then delete the saved recent
     * queries.
     */
    private App app;

    /**
     * Private so the only way in is getInstance. The version passed to super is 30, and
     * onConfigure compares the stored version against the same literal 30, so that check and this
     * number move together.
     */
    private TrackDatabase(Context context) {
        super(context, "zndatabase.db", null, 30);

        this.context = context;
        this.app = AppProvider.getApp(context);
    }

    /**
     * Builds the column set used both for inserting and for updating a tracks row. It also changes
     * the Track passed in: an empty artist name or title is set to "" and double quotes are
     * stripped, so the caller's object matches what is stored. owner_id is always 0 and
     * delete_label is reset to 0, so saving a track that had been marked deleted brings it back.
     */
    public static ContentValues createTrackValues(Track track) {
        ContentValues values = new ContentValues();

        values.put("track_id", track.getTrackId());
        values.put("owner_id", 0);
        values.put("artist_id", track.getArtist().getId());

        // An artist name that NetworkUtils.isEmpty reports as empty is set to "" so the replace
        // below has a string to work on and the not-null artist column receives a value.
        if (NetworkUtils.isEmpty(track.getArtist().getName())) {
            track.getArtist().setName("");
        }
        if (NetworkUtils.isEmpty(track.getTitle())) {
            track.setTitle("");
        }

        // Quotes are removed from the object itself, not only from the stored copy. Example:
        // artist `Foo "Bar"` with title `Baz` becomes artist `Foo Bar`, and for_search becomes
        // "Foo Bar Baz".
        track.getArtist().setName(track.getArtist().getName().replace("\"", ""));
        track.setTitle(track.getTitle().replace("\"", ""));

        values.put("artist", track.getArtist().getName());
        values.put("title", track.getTitle());

        // Built from the cleaned names above, so for_search never contains the stripped quotes.
        String resultForSearch = toSearchText(track.getArtist().getName(), track.getTitle());
        values.put("for_search", resultForSearch);

        values.put("bitrate", track.getBitrate());
        values.put("where_from", track.getWhereFrom());
        values.put("duration", track.getDuration());

        // Image columns are only put when non-empty. An update with these values therefore leaves
        // a stored image URL in place instead of clearing it, unlike updateTrackMetadata, which
        // writes null.
        if (!NetworkUtils.isEmpty(track.getArtist().getImage100()))
            values.put("image100", track.getArtist().getImage100());
        if (!NetworkUtils.isEmpty(track.getArtist().getImage250()))
            values.put("image250", track.getArtist().getImage250());
        if (!NetworkUtils.isEmpty(track.getArtist().getImageBig()))
            values.put("image_big", track.getArtist().getImageBig());
        if (!NetworkUtils.isEmpty(track.getTrackImageUrl()))
            values.put("track_image_url", track.getTrackImageUrl());

        values.put("local_path", track.getLocalPath());

        values.put("size", track.getSize());
        values.put("delete_label", 0);

        // The status is stored as its enum ordinal; a track whose getDownloadStatus returns null
        // throws here. saveTrack later overwrites this value with READY.
        values.put("download_status", track.getDownloadStatus().ordinal());
        values.put("constraint_rules", track.getConstraintRules().getValue());

        // Only the first explicit tag is stored; readTrack reads the column back as a list of at
        // most one entry.
        if (track.getExplicit().size() != 0) {
            values.put("explicit", track.getExplicit().get(0));
        }

        // ContentValues stores the boolean as 1 or 0, and readTrack treats only 1 as true.
        values.put("is_foreign_agent", track.isForeignAgent());

        // Left out when empty, so an update keeps any downloaded date already stored.
        if (!NetworkUtils.isEmpty(track.getDownloadedDate()))
            values.put("downloaded_date_in_sec", track.getDownloadedDate());

        return values;
    }

    /**
     * Same values plus the current time in download_timestamp, which queryOrderedTracks uses to
     * order rows that share a download status.
     */
    public static ContentValues createTrackValuesWithTimestamp(Track track) {
        ContentValues values = createTrackValues(track);
        values.put("download_timestamp", NetworkUtils.now());
        return values;
    }

    /**
     * Returns exactly what createTrackValues returns, including its changes to the passed Track;
     * no timestamp is added.
     */
    public static ContentValues createTrackValuesCopy(Track track) {
        return createTrackValues(track);
    }

    /**
     * Row for the lyrics table. The lyric's own id is written into _id, so that table's ids come
     * from the lyric source rather than from SQLite.
     */
    public static ContentValues createLyricValues(@NonNull LyricEntry lyricEntry) {
        ContentValues values = new ContentValues();
        values.put("_id", lyricEntry.getId());
        values.put("type", lyricEntry.getType());
        values.put("lyric_text", lyricEntry.getText());
        return values;
    }

    /**
     * Link row for track_lyric. The trackId given here is matched by getLyricJoinClause against
     * tracks.track_id, the external id, not against tracks._id.
     */
    public static ContentValues createTrackLyricValues(long trackId, @NonNull LyricEntry lyricEntry) {
        ContentValues values = new ContentValues();
        values.put("track_id", trackId);
        values.put("lyric_id", lyricEntry.getId());
        return values;
    }

    /**
     * The for_search text of a track: its artist and its title as search text, joined by a space.
     */
    public static String toSearchText(String artist, String title) {
        return toSearchText(artist).concat(" ").concat(toSearchText(title));
    }

    public static String toSearchText(String cyrillicString) {
        if (!TextUtils.isEmpty(cyrillicString)) {
            return cyrillicString.replaceAll("[\\u00EB\\u00CB]", "ё").replaceAll("\\W", " ").trim();
        }
        return cyrillicString;
    }

    /**
     * The WHERE clause is trackCondition followed directly by whereClause with no separator, so a
     * non-empty whereClause has to start with its own " AND ". GROUP BY track_id folds the lyric
     * join rows and any duplicate external ids into one row each. Ordering puts
     * FAILED_LAST_DOWNLOAD first, then QUEUED_FOR_DOWNLOAD, then READY; any other status gets NULL
     * from the CASE, and SQLite sorts NULL before the rest in ascending order. Ties are broken by
     * download_timestamp, then _id.
     */
    private Cursor queryOrderedTracks(String select, String innerQuery, String whereClause, String trackCondition) {
        return this.getReadableDatabase().rawQuery("SELECT " + select
                        + " FROM " + "tracks" + innerQuery
                        + " WHERE " + trackCondition + whereClause
                        + " GROUP BY tracks.track_id" +
                        " ORDER BY CASE tracks.download_status WHEN " + Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal() + " THEN 0 " +
                        "WHEN " + Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal() + " THEN 1 " +
                        "WHEN " + Track.DownloadState.READY.ordinal() + " THEN 2 END, " +
                        "tracks.download_timestamp ASC, " + "tracks._id ASC",
                null);
    }

    /**
     * Used for every playlist id except -1. For id 100 it keeps rows that are not marked deleted
     * and whose status is neither NOT_STARTED nor READY; for every other id it keeps non-deleted
     * READY rows.
     */
    private String buildDeleteFilter(int playlistId) {
        if (100 == playlistId) {
            return "tracks.delete_label = 0 " +
                    " AND tracks.download_status != " + Track.DownloadState.NOT_STARTED.ordinal() +
                    " AND tracks.download_status != " + Track.DownloadState.READY.ordinal();
        } else {
            return "tracks.delete_label = 0 " +
                    " AND tracks.download_status = " + Track.DownloadState.READY.ordinal();
        }
    }

    /**
     * TextUtils.equals accepts a null authority and then returns false, so a content URI with no
     * authority goes through the display-name path in getTrackFromUri.
     */
    private static boolean isMediaAuthority(Uri uri) {
        return TextUtils.equals("media", uri.getAuthority());
    }

    /**
     * Returns every READY row, including rows that carry a delete_label, grouped by external id
     * and ordered by ascending _id.
     */
    private Cursor queryReadyTracks(String select, String innerQuery) {
        return this.getReadableDatabase().rawQuery("SELECT "
                + select +
                " FROM " + "tracks" +
                innerQuery +
                " WHERE tracks.download_status = " + Track.DownloadState.READY.ordinal()
                + " GROUP BY tracks.track_id"
                + " ORDER BY _id ASC", null);
    }

    /**
     * Matches the link on the track's row id from getDbId, not its external id. A Track whose row
     * id has not been set matches no link and yields false.
     */
    private boolean isTrackInPlaylist(Track track, int fixedPlaylistId) {
        String[] args = new String[]{
                String.valueOf(fixedPlaylistId),
                String.valueOf(track.getDbId())
        };
        try (Cursor cursor = this.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM track_playlist WHERE playlist_id = ? AND track_id = ?",
                args)) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    /**
     * Newest rows first, by descending _id, grouped by external id so each track appears once
     * together with its concatenated lyrics.
     */
    private Cursor queryTracksDescending(String select, String innerQuery, String condition) {
        return this.getReadableDatabase().rawQuery("SELECT "
                        + select +
                        " FROM " + "tracks"
                        + innerQuery
                        + " WHERE " + condition
                        + " GROUP BY tracks.track_id" +
                        " ORDER BY tracks._id DESC"
                , null);
    }

    /**
     * Part of upgrade step 12. It reads the rows that step 2 marked with play_list_id -1, whose
     * track_id step 2 had rewritten to tracks._id, and links each to playlist 1 with positions
     * counting up from 0 in cursor order. That matches the foreign key from track_playlist to
     * tracks(_id).
     */
    private void migratePlaylistEntries(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT track_id FROM tracks_in_playlists \n" +
                "        WHERE play_list_id = -1", null);
        if (cursor.moveToFirst()) {
            int position = 0;
            do {
                ContentValues contentValues = new ContentValues();
                contentValues.put("track_id", cursor.getLong(0));
                contentValues.put("playlist_id", 1);
                contentValues.put("position", position);
                try {
                    db.insert("track_playlist", null, contentValues);
                    position++;
                } catch (Exception e) {
                    //continue
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Second pass: source rows whose state is 1 are linked to playlist 3, again numbered from
        // 0. Their track_id column references tracks(_id), so no id conversion is needed.
        cursor = db.rawQuery("SELECT track_id FROM vk_migration WHERE state = 1", null);
        if (cursor.moveToFirst()) {
            int position = 0;
            do {
                ContentValues contentValues = new ContentValues();
                contentValues.put("track_id", cursor.getLong(0));
                contentValues.put("playlist_id", 3);
                contentValues.put("position", position);
                try {
                    db.insert("track_playlist", null, contentValues);
                    position++;
                } catch (Exception e) {
                    //continue
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Turns "" into null so that updateTrackMetadata clears an image column instead of storing an
     * empty string.
     */
    private String nullIfEmpty(String value) {
        return (value == null || value.isEmpty()) ? null : value;
    }

    /**
     * Collects each distinct track_id in track_playlist and deletes every link whose tracks row no
     * longer exists. Runs only in the upgrade step for old versions 13 and 14.
     */
    private void removeOrphanTrackPlaylists(SQLiteDatabase db) {
        Cursor cursor = db.query(true, "track_playlist", new String[]{"track_id"}, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            long trackId;
            do {
                trackId = cursor.getLong(cursor.getColumnIndexOrThrow("track_id"));
                boolean trackExist = trackRowExists(db, trackId);
                if (!trackExist) {
                    deleteTrackPlaylist(db, trackId);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Links are deleted before the playlists themselves. During an upgrade onConfigure has turned
     * foreign keys off, so the ON DELETE CASCADE on track_playlist would not remove them on its
     * own.
     */
    private void cleanupEmptyPlaylists(SQLiteDatabase db) {
        List<String> playlistIds = getEmptyNamePlaylistIds(db);
        deleteTrackPlaylistsFor(db, playlistIds);
        deleteEmptyNamePlaylists(db);
    }

    /**
     * Returns null or empty input unchanged. Otherwise it lowercases the text and doubles each
     * double quote. Example: `Say "Hi"` becomes `say ""hi""`.
     */
    @Nullable
    public static String escapeSqlString(@Nullable String sql) {
        if (NetworkUtils.isEmpty(sql)) return sql;
        return sql.toLowerCase().replace("\"", "\"\"");
    }

    /**
     * Upgrade step 22. Both ALTERs run inside one try in onUpgrade, so if the first throws, the
     * play_history column is not added.
     */
    private void addTrackImageColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE tracks ADD track_image_url text;");
        db.execSQL("ALTER TABLE play_history ADD track_image text;");
    }

    private boolean hasLegacyFlagColumns(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("PRAGMA table_info (search_history);", null);
        cursor.moveToFirst();
        do {
            String columnName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            if (columnName.equals("download_enabled") || columnName.equals("playback_enabled")) {
                cursor.close();
                return true;
            }
        } while (cursor.moveToNext());
        cursor.close();
        return false;
    }

    /**
     * Upgrade step 13. Each stored for_search value is passed through toSearchText again and
     * written back by _id, one update per row; the single ContentValues is cleared on every pass
     * so no column carries over between rows.
     */
    private void rebuildForSearchColumn(SQLiteDatabase db) {
        final String rawQuery = "SELECT _id, for_search FROM tracks";
        final Cursor cursor = db.rawQuery(rawQuery, null);
        String where = "_id".concat(" = ?");

        // clean & update all ids
        if (cursor.moveToFirst()) {
            String[] tempArgs;
            ContentValues tempCV = new ContentValues();
            do {
                tempCV.clear();
                tempArgs = new String[]{
                        String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))
                };
                String rawString = cursor.getString(cursor.getColumnIndexOrThrow("for_search"));
                String formattedString = toSearchText(rawString);
                tempCV.put("for_search", formattedString);
                db.update("tracks", tempCV, where, tempArgs);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Tests for a row by _id; used by removeOrphanTrackPlaylists against the track_id values
     * stored in track_playlist.
     */
    private boolean trackRowExists(SQLiteDatabase db, long value) {
        final String selection = "_id".concat(" = ?");
        try (Cursor cursor = db.query("tracks", new String[]{"_id"}, selection, new String[]{String.valueOf(value)}, null, null, null)) {
            return cursor.moveToNext();
        }
    }

    /**
     * Deletes the track's links in every playlist, not just one.
     */
    private void deleteTrackPlaylist(SQLiteDatabase db, long value) {
        String selection = "track_id".concat(" = ?");
        db.delete("track_playlist", selection, new String[]{String.valueOf(value)});
    }

    /**
     * play_history as created in onCreate and in upgrade step 4 already has both columns. When
     * that is the case the first ALTER throws, and the surrounding catch in onUpgrade absorbs it.
     */
    private void addPlaybackFlagColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE play_history ADD download_enabled integer not null default 0;");
        db.execSQL("ALTER TABLE play_history ADD playback_enabled integer not null default 0;");
    }

    /**
     * Reads from the cursor's current row to the end, so the caller must already have moved to the
     * first row. With the LEFT JOIN in removeTrack, a track that has no links produces one row
     * with a null playlist_id, which SQLite cursors read as 0.
     */
    private List<Integer> readPlaylistIds(Cursor cursor) {
        List<Integer> playlistIds = new ArrayList<>();
        do {
            playlistIds.add(cursor.getInt(cursor.getColumnIndexOrThrow("playlist_id")));
        } while (cursor.moveToNext());
        return playlistIds;
    }

    /**
     * Upgrade step 14. It runs only when search_history has rows; it then drops and recreates the
     * table without the two flag columns and reinserts each old row minus those columns, keeping
     * its _id. An empty table is left untouched.
     */
    private void migrateSearchHistory(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM search_history", null);
        if (cursor.moveToFirst()) {
            db.execSQL("DROP TABLE search_history");
            db.execSQL("CREATE TABLE search_history (\n" +
                    "        _id integer primary key autoincrement, \n" +
                    "        search_query integer not null);");

            ContentValues contentValues = new ContentValues();
            do {
                contentValues.clear();
                DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                contentValues.remove("download_enabled");
                contentValues.remove("playback_enabled");
                db.insert("search_history", null, contentValues);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Returns the ids as strings so they can be passed straight in as selection arguments by
     * deleteTrackPlaylistsFor.
     */
    private List<String> getEmptyNamePlaylistIds(SQLiteDatabase db) {
        Cursor cursor = db.query(true, "playlist", new String[]{"_id"},
                "name = ?", new String[]{""}, null, null, null, null);

        List<String> playlistIds = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                playlistIds.add(String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return playlistIds;
    }

    /**
     * Tests by external track_id, unlike trackRowExists; saveTrack uses it to choose between
     * insert and update.
     */
    private boolean trackIdExists(SQLiteDatabase db, long value) {
        String selection = "track_id".concat(" = ?");
        try (Cursor cursor = db.query("tracks", new String[]{"track_id"},
                selection, new String[]{String.valueOf(value)}, null, null, null)) {
            return cursor.moveToNext();
        }
    }

    /**
     * With false, the runnable runs and nothing else happens. With true, the runnable is skipped
     * and an open transaction on db is ended; calling endTransaction without a prior
     * setTransactionSuccessful rolls that transaction back. A null flag throws when it is unboxed.
     */
    public static void endTransactionOrRun(SQLiteDatabase db, Boolean shouldEndTransaction, ThrowingRunnable runnable) throws Exception {
        if (!shouldEndTransaction) {
            runnable.run();
            return;
        }
        if (db.inTransaction()) {
            db.endTransaction();
        }
    }

    /**
     * Both joins are LEFT, so a track without lyrics still yields a row. A track with several
     * lyrics yields one row per lyric until the GROUP BY in the calling query folds them together.
     */
    private String getLyricJoinClause() {
        return " LEFT JOIN track_lyric ON tracks.track_id = track_lyric.track_id" +
                " LEFT JOIN lyrics ON lyrics._id = track_lyric.lyric_id";
    }

    /**
     * lyrics_list is built from "lyric_id,type" pairs joined by ";", e.g. "12,1;15,2" for lyric 12
     * of type 1 and lyric 15 of type 2. If lyrics.type is NULL the || makes that whole pair NULL
     * and GROUP_CONCAT skips it; the order of the pairs is not fixed.
     */
    private String getLyricSelectColumns() {
        return "tracks.*, GROUP_CONCAT(track_lyric.lyric_id||','||lyrics.type,';') as lyrics_list";
    }

    /**
     * Upgrade step for old versions 12 to 22. It copies the current playlist 4 into a record,
     * deletes row 4, inserts the new default row 4, and re-adds the old data as a new row that
     * keeps its shared_id. Its new _id is then found by shared_id, and links pointing at 4 are
     * moved to it. Foreign keys are off during the upgrade, so deleting row 4 does not cascade to
     * those links before they are moved.
     */
    private void migratePlaylistFour(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * " +
                " FROM " + "playlist" + " WHERE _id = " + 4, null);

        if (cursor.moveToFirst()) {
            String shared_id = cursor.getString(cursor.getColumnIndexOrThrow("shared_id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            int color = cursor.getInt(cursor.getColumnIndexOrThrow("color"));
            String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
            long version = cursor.getLong(cursor.getColumnIndexOrThrow("version"));
            long last_modify = cursor.getLong(cursor.getColumnIndexOrThrow("last_modify"));
            int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            boolean visible_for_user = 1 == cursor.getInt(cursor.getColumnIndexOrThrow("visible_for_user"));
            boolean need_download = 1 == cursor.getInt(cursor.getColumnIndexOrThrow("need_download"));
            boolean need_sync = 1 == cursor.getInt(cursor.getColumnIndexOrThrow("need_sync"));

            PlaylistRecord playlistUserInfo = new PlaylistRecord(-1L, shared_id, name, color, description, position, version, last_modify, type, visible_for_user, need_download, need_sync);

            db.execSQL("DELETE FROM playlist WHERE _id = 4");

            insertDontSuggestPlaylist(db);
            db.insert("playlist", null, PlaylistUserInfoMapper.toValues(playlistUserInfo));

            Cursor cursor2 = db.rawQuery("SELECT * FROM playlist WHERE shared_id = ?", new String[]{shared_id});

            if (cursor2.moveToFirst()) {
                long suggestionPlaylistId = cursor2.getLong(cursor2.getColumnIndexOrThrow("_id"));

                db.execSQL("UPDATE track_playlist SET playlist_id = " + suggestionPlaylistId + " WHERE playlist_id = 4");
            }
            cursor2.close();

        } else {
            // With no row 4 present, only the new default row is added.
            insertDontSuggestPlaylist(db);
        }
        cursor.close();
    }

    /**
     * Upgrade step 13 on the tracks table; addPlaybackFlagColumns runs right after it in the same
     * try.
     */
    private void addDownloadFlagColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE tracks ADD download_enabled integer not null default 0;");
        db.execSQL("ALTER TABLE tracks ADD playback_enabled integer not null default 0;");
    }

    /**
     * False only when whereFrom is 1 and the track has a link to some playlist other than 2, so
     * only that case leaves the track's playlist links in place.
     */
    private boolean shouldKeepTrack(Track track, boolean hasOtherPlaylists) {
        return track.getWhereFrom() != 1 || !hasOtherPlaylists;
    }

    /**
     * Inserts the fixed rows 1, 2 and 3 with explicit ids and then row 4 through
     * insertDefaultPlaylists, so the literal ids used elsewhere in this class match real rows.
     * Each row gets a random shared_id. The remaining numbers and flags go to PlaylistRecord in
     * its constructor order. Needs the playlist table to exist and a context that can load
     * resources.
     */
    private void insertDefaultPlaylists(SQLiteDatabase db) {
        PlaylistRecord favorite = new PlaylistRecord(1L, UUID.randomUUID().toString(), context.getResources().getString(R.string.playlist_favorite_name), context.getResources().getColor(R.color.secondary), 1, 0, true, true, false);
        PlaylistRecord random = new PlaylistRecord(2L, UUID.randomUUID().toString(), context.getResources().getString(R.string.tab_title_random), context.getResources().getColor(R.color.secondary), 0, 0, false, false, false);
        PlaylistRecord vk = new PlaylistRecord(3L, UUID.randomUUID().toString(), context.getString(R.string.playlist_vk_music), Color.parseColor("#507299"), 2, 1, false, true, false);

        db.insert("playlist", null, PlaylistUserInfoMapper.toValues(favorite));
        db.insert("playlist", null, PlaylistUserInfoMapper.toValues(random));
        db.insert("playlist", null, PlaylistUserInfoMapper.toValues(vk));

        insertDontSuggestPlaylist(db);
    }

    /**
     * True for every track whose whereFrom is not 1; for whereFrom 1, only when both flags are
     * false.
     */
    private boolean shouldRemoveTrack(Track track, boolean hasPlayHistory, boolean inDbBefore) {
        return track.getWhereFrom() != 1 || !inDbBefore && !hasPlayHistory;
    }

    /**
     * Row 4 is the playlist that isSuggestionDisabled tests. If a row 4 already exists, db.insert
     * returns -1 and the table is left unchanged.
     */
    private void insertDontSuggestPlaylist(SQLiteDatabase db) {
        PlaylistRecord dontSuggest = new PlaylistRecord(4L, UUID.randomUUID().toString(),
                context.getString(R.string.playlist_dont_suggest_name),
                context.getResources().getColor(R.color.secondary),
                3, 0, false, false, false);

        db.insert("playlist", null, PlaylistUserInfoMapper.toValues(dontSuggest));
    }

    private void deleteEmptyNamePlaylists(SQLiteDatabase db) {
        db.delete("playlist",
                "name = ?", new String[]{""});
    }

    /**
     * Mirrors resetTrackDownload on the in-memory copy held by TrackLibraryHolder, so screens that
     * read the cached Track see the reset too.
     */
    private void resetCachedTrackStatus(Track track) {
        Track stored = TrackLibraryHolder.getInstance().getTrack(track.getTrackId());
        if (stored != null) {
            stored.setLocalPath("");
            stored.setDownloadStatus(Track.DownloadState.NOT_STARTED);
        }
    }

    /**
     * Runs one delete per playlist id; an empty list deletes nothing.
     */
    private void deleteTrackPlaylistsFor(SQLiteDatabase db, List<String> ids) {
        for (String id : ids) {
            db.delete("track_playlist", "playlist_id = ?", new String[]{id});
        }
    }

    /**
     * play_history_position is filled only by upgrade step 24, so a non-null value marks a track
     * that step imported or matched from play history.
     */
    private boolean hasPlayHistoryPosition(Cursor cursor) {
        return !cursor.isNull(cursor.getColumnIndexOrThrow("play_history_position"));
    }

    /**
     * Upgrade step 2. For each tracks row whose external id appears in tracks_in_playlists, it
     * rewrites those link rows so track_id holds tracks._id and play_list_id is -1. Step 12 later
     * reads the -1 rows as playlist 1 entries.
     */
    private void linkTracksToPlaylists(SQLiteDatabase db) {
        final String query = "SELECT tracks.*, tracks_in_playlists.play_list_id FROM tracks \n" +
                "        INNER JOIN tracks_in_playlists ON tracks.track_id = tracks_in_playlists.track_id";
        Cursor cursor = db.rawQuery(query, null);

        TrackCursor trackCursor = new TrackCursor(cursor);

        if (trackCursor.moveToFirst()) {
            do {
                long dbId = trackCursor.getLong(trackCursor.getColumnIndexOrThrow("_id"));
                long externalId = trackCursor.getLong(trackCursor.getColumnIndexOrThrow("track_id"));
                ContentValues update = new ContentValues();
                update.put("track_id", dbId);
                update.put("play_list_id", -1);
                db.update("tracks_in_playlists", update, "track_id = " + externalId, null);
            } while (trackCursor.moveToNext());

        }
        trackCursor.close();
    }

    /**
     * Upgrade step 24. Each tag row is written into tracks.explicit by the row id held in its
     * track column; a track with several tags keeps whichever one the cursor returns last.
     */
    private void migrateExplicitTags(SQLiteDatabase db) {
        Cursor cursorExplicit = db.rawQuery("SELECT * FROM explicit_content_tag", null);
        ContentValues values;

        if (cursorExplicit != null && cursorExplicit.moveToFirst()) {
            do {
                String explicitTag = cursorExplicit.getString(cursorExplicit.getColumnIndexOrThrow("name"));
                String selection = "_id = ?";
                int trackRowId = cursorExplicit.getInt(cursorExplicit.getColumnIndexOrThrow("track"));
                String[] selectionArgs = {String.valueOf(trackRowId)};
                values = new ContentValues();
                values.put("explicit", explicitTag);
                updateSafely(db, "tracks", values, selection, selectionArgs);
            } while (cursorExplicit.moveToNext());
        }
        cursorExplicit.close();
    }

    /**
     * Returns true when any id is neither 2 nor 0. Here 0 is what a null playlist_id reads as for
     * a track with no links. Example: ids [0] or [2] give false, while [1, 2] gives true.
     */
    private boolean hasNonSystemPlaylist(List<Integer> playlistIds) {
        for (int id : playlistIds) {
            if (id != 2 && id != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as getInstance(null): the first call ever uses the application context.
     */
    public static TrackDatabase getInstance() {
        return getInstance(null);
    }

    /**
     * Upgrade step 24. Rows are grouped by external id; with MAX() in the select, SQLite takes the
     * other bare columns from the row holding the highest _id, so each group carries its latest
     * history entry. intersection is non-null when some tracks row has that external id: that row
     * only gets play_history_position. Otherwise a minimal NOT_STARTED tracks row is inserted.
     */
    private void migratePlayHistory(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT *, MAX(play_history._id), \n" +
                "        (SELECT tracks.track_id FROM tracks WHERE tracks.track_id = play_history.external_id) AS intersection\n" +
                "        FROM play_history\n" +
                "        GROUP BY play_history.external_id\n" +
                "\t\tORDER BY play_history._id DESC", null);
        ContentValues values;
        int limit = 0;

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String intersection = cursor.getString(cursor.getColumnIndexOrThrow("intersection"));
                if (intersection != null) {
                    String selection = "track_id = ?";
                    String externalId = cursor.getString(cursor.getColumnIndexOrThrow("external_id"));
                    String[] selectionArgs = {String.valueOf(externalId)};
                    long rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    values = new ContentValues();
                    values.put("play_history_position", rowId);
                    updateSafely(db, "tracks", values, selection, selectionArgs);
                } else {
                    values = new ContentValues();
                    values.put("track_id", cursor.getLong(cursor.getColumnIndexOrThrow("external_id")));
                    values.put("owner_id", cursor.getLong(cursor.getColumnIndexOrThrow("owner_id")));
                    values.put("where_from", cursor.getInt(cursor.getColumnIndexOrThrow("_from")));
                    values.put("title", cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    values.put("artist", cursor.getString(cursor.getColumnIndexOrThrow("artist_name")));
                    values.put("for_search", cursor.getString(cursor.getColumnIndexOrThrow("for_search")));
                    values.put("duration", cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                    values.put("bitrate", cursor.getString(cursor.getColumnIndexOrThrow("bitrate")));
                    values.put("image100", cursor.getString(cursor.getColumnIndexOrThrow("image100")));
                    values.put("image250", cursor.getString(cursor.getColumnIndexOrThrow("image250")));
                    values.put("image_big", cursor.getString(cursor.getColumnIndexOrThrow("image_big")));
                    values.put("track_image_url", cursor.getString(cursor.getColumnIndexOrThrow("track_image")));
                    values.put("play_history_position", cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                    values.put("download_status", Track.DownloadState.NOT_STARTED.ordinal());
                    values.put("size", 0);
                    values.put("artist_id", 0);
                    insertSafely(db, "tracks", values);
                }

                // The loop stops after 60 groups. Because of the descending order, only the 60
                // most recently played tracks are migrated; with 100 distinct tracks in history,
                // the 40 oldest are dropped along with the table.
                limit++;
            } while (cursor.moveToNext() && limit < 60);

            cursor.close();
        }
    }

    /**
     * Upgrade step 19. Playlists 1 and 2 get the secondary color. Every other row draws
     * PlaylistUserInfoMapper.nextColor and draws once more if the result equals the color given to
     * the previous row, so two consecutive rows rarely share a color; only one redraw is tried.
     * The id is matched with LIKE against its text form.
     */
    private void assignPlaylistColors(SQLiteDatabase db) {
        Cursor cursor = db.query("playlist", new String[]{"_id"}, null, null, null, null, null, null);
        int color = -1;
        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            do {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                if (id == 1 || id == 2) {
                    color = context.getResources().getColor(R.color.secondary);
                } else {
                    int newColor = PlaylistUserInfoMapper.nextColor();
                    if (newColor == color) {
                        newColor = PlaylistUserInfoMapper.nextColor();
                        color = newColor;
                    } else {
                        color = newColor;
                    }
                }
                values.clear();
                values.put("color", color);
                db.update("playlist", values, "_id LIKE ? ", new String[]{String.valueOf(id)});
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * The first call creates the helper with the given context, or with App.getAppContext() when
     * null; every later call returns that same instance and ignores its argument.
     */
    public static synchronized TrackDatabase getInstance(@Nullable Context context) {
        if (instance == null) {
            synchronized (TrackDatabase.class) {
                if (instance == null) {
                    instance = new TrackDatabase(context == null ? App.getAppContext() : context);
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the row, and therefore its playlist links and play history position, but marks it not
     * downloaded with an empty local_path.
     */
    private void resetTrackDownload(SQLiteDatabase db, long value) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("download_status", Track.DownloadState.NOT_STARTED.ordinal());
        updateValues.put("local_path", "");
        final String updateWhere = "_id = ?";
        db.update("tracks", updateValues, updateWhere, new String[]{String.valueOf(value)});
    }

    /**
     * Chooses the query by the id alone: -1 returns all READY rows in _id order, 100 returns
     * non-deleted rows with any other status in the priority order of queryOrderedTracks, and
     * every other value returns non-deleted READY rows newest first. All three variants select
     * tracks.* plus lyrics_list.
     */
    public TrackCursor queryPlaylistTracks(int playlistId) {
        final String deleteFilter = buildDeleteFilter(playlistId);
        final String columns = getLyricSelectColumns();
        final String lyricJoin = getLyricJoinClause();
        final Cursor rawCursor;

        if (playlistId != -1) {
            if (playlistId != 100) {
                rawCursor = queryTracksDescending(columns, lyricJoin, deleteFilter);
            } else {
                rawCursor = queryOrderedTracks(columns, lyricJoin, "", deleteFilter);
            }
        } else {
            rawCursor = queryReadyTracks(columns, lyricJoin);
        }

        // The caller owns the returned cursor and has to close it.
        return new TrackCursor(rawCursor);
    }

    /**
     * Returns all links of playlist 3 on the given handle; hasVkPlaylistTracks closes the cursor
     * after counting.
     */
    public Cursor queryVkPlaylistCursor(SQLiteDatabase db) {
        return db.rawQuery("SELECT *  FROM track_playlist WHERE playlist_id = 3", null);
    }

    /**
     * An SQL error comes back as an ErrorResource holding the exception rather than being thrown;
     * on success the caller owns the cursor.
     */
    public Resource<Cursor> rawQueryResult(SQLiteDatabase db, String sql) {
        try {
            Cursor cursor = db.rawQuery(sql, null);
            return new Resource.Success<>(cursor);
        } catch (Exception exception) {
            return new Resource.ErrorResource<>(exception, null);
        }
    }

    /**
     * Playlist 1 membership checked by the track's row id.
     */
    public boolean isFavoritePlaylistTrack(Track track) {
        return isTrackInPlaylist(track, 1);
    }

    /**
     * Returns null when the query throws; removeTrack tests for that null before using the cursor.
     */
    public Cursor safeRawQuery(SQLiteDatabase db, String sql) {
        try {
            return db.rawQuery(sql, null);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Counts rows whose local_path equals either argument. A null argument is bound as SQL NULL,
     * and "local_path = NULL" is never true, so a null path matches nothing.
     */
    public boolean isLocalPathStored(@Nullable String filePath, @Nullable String otherPath) {
        final String selection = "(local_path = ?)"
                + " OR " + "(local_path = ?)";
        final SQLiteDatabase db = this.getReadableDatabase();
        SQLiteStatement statement = db.compileStatement("SELECT COUNT(*) FROM tracks WHERE " + selection);
        DatabaseUtils.bindObjectToProgram(statement, 1, filePath);
        DatabaseUtils.bindObjectToProgram(statement, 2, otherPath);
        long rowCount = statement.simpleQueryForLong();
        statement.close();
        return rowCount > 0;
    }

    /**
     * Stores the current time in delete_label. Every path except id -1 in queryPlaylistTracks
     * filters on delete_label = 0, so the row disappears from those lists until unmarkTrackDeleted
     * writes 0 again.
     */
    public void markTrackDeleted(Track track) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("delete_label", NetworkUtils.now());
        db.update("tracks", values, "_id = " + track.getDbId(), null);
    }

    public void unmarkTrackDeleted(Track track) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("delete_label", 0);
        db.update("tracks", values, "_id = " + track.getDbId(), null);
    }

    /**
     * True when any row with this external id is READY, even if another row with the same id has a
     * different status.
     */
    public boolean isTrackReady(@NonNull Track track) {
        final String selection = "track_id = ? AND download_status = ?";
        String[] args = {
                String.valueOf(track.getTrackId()),
                String.valueOf(Track.DownloadState.READY.ordinal())
        };

        final SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tracks WHERE " + selection, args);
        int rowCount = cursor.getCount();
        cursor.close();
        return rowCount > 0;
    }

    /**
     * Tells upgrade step 12 whether playlist 3 received any links, so that it can be made visible.
     */
    public boolean hasVkPlaylistTracks(SQLiteDatabase db) {
        Cursor cursor = queryVkPlaylistCursor(db);
        boolean hasTracks = cursor.getCount() > 0;
        cursor.close();
        return hasTracks;
    }

    /**
     * A fresh cursor starts before its first row, so getTracksToEnd reads every row;
     * try-with-resources closes the cursor afterwards.
     */
    public List<Track> getTracksForPlaylist(int playlistId) {
        try (final TrackCursor cursor = this.queryPlaylistTracks(playlistId)) {
            return cursor.getTracksToEnd();
        }
    }

    /**
     * Copies row id, local path and download status from the first row with this external id into
     * the given Track. setDbId has to come before the two membership checks below, because both
     * look links up by row id. A stored status outside the enum's range throws from values().
     */
    public void fillTrackState(Track track) {
        SQLiteDatabase db = this.getReadableDatabase();
        String rawQuery = "SELECT * FROM tracks WHERE tracks.track_id = ?";
        final Cursor cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(track.getTrackId())});
        if (cursor.moveToFirst()) {
            final long rawId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            final String localPath = cursor.getString(cursor.getColumnIndexOrThrow("local_path"));
            final Track.DownloadState downloadState = -1 != cursor.getColumnIndexOrThrow("download_status") ?
                    Track.DownloadState.values()[cursor.getInt(cursor.getColumnIndexOrThrow("download_status"))] : null;

            track.setDbId(rawId);
            track.setLocalPath(localPath);
            track.setDownloadStatus(downloadState);
            track.setFavorite(isFavoritePlaylistTrack(track));
            track.setNotSuggested(isSuggestionDisabled(track));
        }
        cursor.close();
    }

    /**
     * Reads play_history_position and every playlist id of the row through a LEFT JOIN, then
     * decides with shouldKeepTrack and shouldRemoveTrack. Example: with whereFrom 2 and links to
     * playlists 1 and 5, both checks pass, so both links are removed and the row is deleted. With
     * whereFrom 1 and a link to 5, the link stays and the row is only reset to NOT_STARTED.
     */
    public void removeTrack(Track track) {
        final SQLiteDatabase db = this.getWritableDatabase();

        final String query =
                "SELECT play_history_position, playlist_id FROM tracks " +
                        "LEFT JOIN track_playlist ON tracks._id = track_playlist.track_id " +
                        "WHERE tracks._id == " + track.getDbId();

        final Cursor cursor = safeRawQuery(db, query);
        if (cursor != null && cursor.moveToFirst()) {
            final boolean inDbBefore = hasPlayHistoryPosition(cursor);
            final List<Integer> playlistId = readPlaylistIds(cursor);
            cursor.close();

            final boolean hasOtherPlaylists = hasNonSystemPlaylist(playlistId);
            final boolean keepTrack = shouldKeepTrack(track, hasOtherPlaylists);
            final boolean shouldRemoveTrack = shouldRemoveTrack(track, inDbBefore, hasOtherPlaylists);

            if (keepTrack) {
                for (Integer fixedId : playlistId) {
                    // A 0 here stands for no link at all, coming from a null playlist_id, so there
                    // is nothing to remove for it.
                    if (fixedId == 0) continue;
                    removeFromPlaylist(track, fixedId, ActionTypeContext.AUTO);
                }
            }

            if (keepTrack && shouldRemoveTrack) {
                String where = "_id = ?";
                db.delete("tracks", where, new String[]{String.valueOf(track.getDbId())});
            } else {
                resetTrackDownload(db, track.getDbId());
            }
        } else if (cursor != null) {
            cursor.close();
        }

        // Runs in every branch, including when the row was not found, so the cached Track always
        // ends up not downloaded.
        resetCachedTrackStatus(track);
    }

    /**
     * Closes the database and the helper; the shared instance stays in place, and a later
     * getReadableDatabase or getWritableDatabase call opens the database again.
     */
    @Override
    public synchronized void close() {
        getReadableDatabase().close();
        super.close();
    }

    /**
     * Returns 0 when no row has this external id and also when more than one does, so callers
     * treat both cases as not found.
     */
    public long findTrackRowId(long externalTrackId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tracks WHERE track_id = ?", new String[]{String.valueOf(externalTrackId)});
        long result = 0;
        if (cursor != null) {
            if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                result = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * The row id of a legacy track that is stored, looked up by its track id; null when it is not
     * stored.
     */
    @Nullable
    public Long findTrack(com.app.Track track) {
        long rowId = findTrackRowId(track.getTrackId());
        return rowId == 0 ? null : rowId;
    }

    /**
     * Deletes the link through the content resolver at TrackPlaylistTable.CONTENT_URI, using the
     * row id found from track.getId(), and returns the number of deleted rows. Playlist 1 also
     * clears the favorite flag and logs RemoveFromPlaylistEvent. Playlist 4 clears the
     * not-suggested flag and logs RemoveFromFavoriteEvent. Ids other than 1 to 4 log
     * RemoveOtherEvent, and 2 and 3 log nothing.
     */
    public int removeFromPlaylist(final Track track, final int playlistId, ActionTypeContext actionTypeContext) {
        Analytics.INSTANCE.setInitiator(PlaybackInitiator.APPLICATION);
        int result;
        final String where = "playlist_id = ? AND track_id = ?";
        String[] args = new String[]{
                String.valueOf(playlistId),
                String.valueOf(findTrackRowId(track.getId()))
        };
        result = app.getContentResolver().delete(TrackPlaylistTable.CONTENT_URI, where, args);

        if (1 == playlistId) {
            setFavoriteFlag(track, false);
            app.getAnalyticsClient().logEvent(new TrackAnalyticsEvent(
                    new TrackEventData(
                            track,
                            actionTypeContext,
                            Analytics.INSTANCE.getSource(),
                            -1L
                    ),
                    RemoveFromPlaylistEvent.INSTANCE
            ));
        }
        if (4 == playlistId) {
            setSuggestionEnabled(track, false);
            app.getAnalyticsClient().logEvent(new TrackAnalyticsEvent(
                    new TrackEventData(
                            track,
                            actionTypeContext,
                            new OfflinePlaylist(playlistId),
                            -1L
                    ),
                    RemoveFromFavoriteEvent.INSTANCE
            ));
        }
        if (playlistId != 2
                && playlistId != 1
                && playlistId != 3
                && playlistId != 4) {
            app.getAnalyticsClient().logEvent(new TrackAnalyticsEvent(
                    new TrackEventData(
                            track,
                            actionTypeContext,
                            Analytics.INSTANCE.getSource(),
                            -1L
                    ),
                    RemoveOtherEvent.INSTANCE
            ));
        }
        return result;
    }

    /**
     * Updates every row with this external id: it writes the path and status and clears
     * delete_label, so a finished download also undoes markTrackDeleted.
     */
    public void updateTrackLocalFile(@NonNull Track track) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("local_path", track.getLocalPath());
        values.put("delete_label", 0);
        values.put("download_status", track.getDownloadStatus().ordinal());
        String where = "track_id = ?";
        String trackId = String.valueOf(track.getTrackId());
        db.update("tracks", values, where, new String[]{trackId});
    }

    /**
     * db.insert returns -1 on a constraint failure instead of throwing, so a Success may still
     * hold -1; only other exceptions become an ErrorResource.
     */
    public Resource<Long> insertRow(SQLiteDatabase db, String table_name, ContentValues contentValues) {
        try {
            long insert_result = db.insert(table_name, null, contentValues);
            return new Resource.Success<>(insert_result);
        } catch (Exception exception) {
            return new Resource.ErrorResource<>(exception, null);
        }
    }

    /**
     * Always stores the track as READY. The insert is tried only when no row has this external id;
     * if there is one, or the insert fails, value stays -1 and the update path runs instead. Every
     * exception is swallowed, so the caller cannot tell whether anything was written.
     */
    public void saveTrack(Track track) {
        long value = -1;
        try {
            ContentValues contentValues = createTrackValues(track);
            SQLiteDatabase db = this.getWritableDatabase();
            contentValues.put("download_status", Track.DownloadState.READY.ordinal());
            final boolean exists = trackIdExists(db, track.getTrackId());
            if (!exists) {
                try {
                    value = db.insertOrThrow("tracks", null, contentValues);
                } catch (Exception exception) {
                    //do nothing
                }
            }

            if (value == -1) {
                TrackCursor checkCursor = findTracksByLocalPath(track.getLocalPath());
                // When a row with the same local path already holds a positive external id, its
                // stored title, artist and for_search are kept, and only the other columns are
                // overwritten.
                if (checkCursor.moveToFirst() && checkCursor.readTrack().getTrackId() > 0) {
                    contentValues.remove("title");
                    contentValues.remove("artist");
                    contentValues.remove("for_search");
                }
                checkCursor.close();
                String where = "track_id = " + track.getTrackId();
                String[] whereArgs = null;
                // A track without a positive external id is matched by local_path instead, and its
                // track_id and bitrate are left as stored.
                if (track.getTrackId() <= 0) {
                    contentValues.remove("track_id");
                    contentValues.remove("bitrate");
                    where = "local_path = ?";
                    whereArgs = new String[]{String.valueOf(track.getLocalPath())};
                }
                db.update("tracks", contentValues, where, whereArgs);
            } else {
                // Only a fresh insert sets the row id on the Track and updates the cached copy in
                // TrackLibraryHolder; the update path changes neither.
                track.setDbId(value);
                Track stored = TrackLibraryHolder.getInstance().getTrack(track.getTrackId());
                if (stored != null) {
                    stored.setLocalPath(track.getLocalPath());
                    stored.setDownloadStatus(Track.DownloadState.READY);
                    stored.setDbId(track.getDbId());
                }
            }
        } catch (Exception exception) {
            //do nothing;
        }
    }

    /**
     * Unlike saveTrack, keeps the status from the Track and updates by row id. When findTrackRowId
     * returns 0, a new row is inserted, and the -1 of a failed insert is what gets stored as the
     * Track's row id and returned.
     */
    public long upsertTrack(Track track) {
        final ContentValues contentValues = createTrackValues(track);
        final SQLiteDatabase db = this.getWritableDatabase();
        long rowId = findTrackRowId(track.getTrackId());

        if (rowId > 0) {
            final String where = "_id = ?";
            String updateId = String.valueOf(rowId);
            db.update("tracks", contentValues, where, new String[]{updateId});
        } else {
            rowId = db.insert("tracks", null, contentValues);
        }
        track.setDbId(rowId);
        return rowId;
    }

    /**
     * Appends one row per call with no duplicate check; getSearchHistory returns them all.
     */
    public void addSearchQuery(String query) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("search_query", query);

        db.insert("search_history", null, values);
    }

    /**
     * Writes only count_listen, matched by row id; failures are ignored.
     */
    public void updateListenCount(Track track) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("count_listen", track.getListenCount());
            db.update("tracks", cv, "_id = " + track.getDbId(), null);
        } catch (Exception exception) {
            //do nothing
        }
    }

    /**
     * Sets visible_for_user on playlist 3; the true value is stored as 1.
     */
    public void makeVisiblePlaylist(SQLiteDatabase db) {
        final ContentValues values = new ContentValues();
        values.put("visible_for_user", true);
        db.update("playlist", values, "_id = ?", new String[]{String.valueOf(3)});
    }

    public void clearSearchHistory() {
        getWritableDatabase().delete("search_history", null, null);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        boolean disableForeignKeyLegacy =
                db.getVersion() < 30 && !db.isReadOnly();
        if (disableForeignKeyLegacy) {
            //disable foreign key
            db.execSQL("PRAGMA foreign_keys=OFF;");
        } else {
            if (!db.isReadOnly()) {
                //enable foreign key
                db.execSQL("PRAGMA foreign_keys=1;");
            }
        }
    }

    /**
     * A fresh install never runs onUpgrade, so this schema holds every table that the code reads:
     * the tables and columns that all upgrade steps lead to, and also play_history, download_queue,
     * vk_migration and explicit_content_tag, with the columns of their upgrade steps, although
     * those steps drop them again. The playlist table is created before the defaults are inserted,
     * and track_playlist after both tables it references.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // An exception in any statement skips every statement after it and is not rethrown.
        try {
            db.execSQL(CREATE_TRACKS_SQL);
            db.execSQL("create table playlist (" +
                    "_id integer primary key autoincrement, " +
                    "shared_id text not null, " +
                    "name text not null, " +
                    "description text, " +
                    "color integer default 0, " +
                    "image_path text, " +
                    "position integer not null, " +
                    "version integer default 0, " +
                    "last_modify integer default 0, " +
                    "type integer not null, " +
                    "visible_for_user integer not null, " +
                    "need_download integer default 1, " +
                    "need_sync integer default 1); ");

            insertDefaultPlaylists(db);
            db.execSQL("CREATE TABLE track_playlist" +
                    "(" +
                    "track_id INTEGER NOT NULL, " +
                    "playlist_id INTEGER NOT NULL, " +
                    "position INTEGER NOT NULL, " +
                    " UNIQUE (track_id, playlist_id)," +
                    " FOREIGN KEY (track_id) REFERENCES tracks(_id)," +
                    " FOREIGN KEY (playlist_id) REFERENCES playlist(_id) ON DELETE CASCADE)" +
                    "; ");
            // Only upgrade steps 2 and 12 read tracks_in_playlists; a fresh install creates it
            // empty.
            db.execSQL("create table tracks_in_playlists (_id integer primary key autoincrement, track_id integer not null, play_list_id integer not null ); ");
            db.execSQL("create table search_history (_id integer primary key autoincrement, search_query integer not null);");

            // track_id here holds the external id that getLyricJoinClause matches; the composite
            // key allows each lyric only once per track.
            db.execSQL("create table track_lyric (track_id integer not null, lyric_id text not null, PRIMARY KEY (track_id, lyric_id));");
            // _id is a plain integer primary key, filled with the lyric's own id by
            // createLyricValues.
            db.execSQL("create table lyrics (_id integer primary key, type integer not null, lyric_text text not null);");

            db.execSQL("create table play_history (" +
                    "_id integer primary key autoincrement, " +
                    "external_id integer not null default 0, " +
                    "owner_id integer not null default 0, " +
                    "_from integer not null default 0, " +
                    "title text not null, " +
                    "artist_name text, " +
                    "for_search text, " +
                    "duration integer not null default 0, " +
                    "bitrate integer not null default 0, " +
                    "download_enabled integer not null default 0, " +
                    "playback_enabled integer not null default 0, " +
                    "image100 text, " +
                    "image250 text, " +
                    "image_big text, " +
                    "track_image text);");
            db.execSQL("create table download_queue (_id integer primary key autoincrement, queue_name text not null, track_id integer not null);");
            db.execSQL("create table vk_migration (" +
                    "_id integer primary key autoincrement, " +
                    "vk_track_id integer not null unique, " +
                    "vk_owner_id integer not null, " +
                    "artist text not null, " +
                    "title text not null, " +
                    "state integer not null default 0, " +
                    "track_id integer, " +
                    "FOREIGN KEY (track_id) REFERENCES tracks(_id));");
            db.execSQL("create table explicit_content_tag (" +
                    "track INTEGER NOT NULL REFERENCES tracks (_id) ON DELETE CASCADE, " +
                    "name TEXT NOT NULL, " +
                    "UNIQUE (track, name));");
        } catch (Exception exception) {
            //do nothing
        }
    }

    /**
     * Turns foreign keys back on for writable opens. It runs after onCreate or onUpgrade, so every
     * later write is checked against the references in track_playlist.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=1;");
        }
    }

    /**
     * Each block tests oldVersion on its own, so an upgrade from version N runs every step above N
     * in ascending order within one call. Steps depend on each other: step 12 reads the rows
     * marked in step 2, and step 24 reads tables from steps 4 and 21 before dropping them. Most
     * blocks catch only SQLException; any other exception aborts the upgrade, and SQLiteOpenHelper
     * then leaves the stored version unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // One try covers all five ALTERs and the linking, so a failing ALTER also skips
        // linkTracksToPlaylists.
        if (oldVersion < 2) {
            try {
                db.execSQL("ALTER TABLE tracks ADD delete_label integer not null default 0;");
                db.execSQL("ALTER TABLE tracks ADD uri text;");
                db.execSQL("ALTER TABLE tracks ADD image100 text;");
                db.execSQL("ALTER TABLE tracks ADD image250 text;");
                db.execSQL("ALTER TABLE tracks ADD image_big text;");
                linkTracksToPlaylists(db);
            } catch (SQLException ignoreE) {
                //do nothing
            }
        }
        // Creates play_history, which step 24 later reads and drops.
        if (oldVersion < 4) {
            try {
                db.execSQL("CREATE TABLE play_history (\n" +
                        "        _id integer primary key autoincrement, \n" +
                        "        external_id integer not null default 0, \n" +
                        "        owner_id integer not null default 0, \n" +
                        "        _from integer not null default 0, \n" +
                        "        title text not null, \n" +
                        "        artist_name text, \n" +
                        "        for_search text, \n" +
                        "        duration integer not null default 0, \n" +
                        "        bitrate integer not null default 0, \n" +
                        "        download_enabled integer not null default 0, \n" +
                        "        playback_enabled integer not null default 0, \n" +
                        "        image100 text, \n" +
                        "        image250 text, \n" +
                        "        image_big text, \n" +
                        "        track_image text);");
            } catch (SQLException ignoreE) {
                //do nothing
            }
        }
        if (oldVersion < 5) {
            try {
                db.execSQL("ALTER TABLE tracks ADD is_chipped integer not null default 0;");
            } catch (SQLException ignoreE) {
                //do nothing
            }
        }
        if (oldVersion < 7) {
            try {
                db.execSQL("ALTER TABLE tracks ADD image_local text;");
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 8) {
            try {
                // The old rows are read from this cursor before the drop and reinserted into the
                // recreated table, with owner_id forced to 0.
                final String selectQuery = "SELECT * FROM tracks ORDER BY _id ASC;";
                try (final Cursor cursor = db.rawQuery(selectQuery, null)) {
                    final List<ContentValues> oldRows = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        ContentValues contentValues;
                        do {
                            contentValues = new ContentValues();
                            DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                            contentValues.put("owner_id", 0);
                            oldRows.add(contentValues);
                        } while (cursor.moveToNext());
                    }
                    // cursorRowToContentValues copied _id too, so reinserted rows keep their old
                    // ids and the tracks_in_playlists rows rewritten in step 2 still point at the
                    // right tracks. The recreated table has a track_image_uri column and a text
                    // delete_label; step 22 later adds track_image_url.
                    db.execSQL("DROP TABLE tracks");
                    db.execSQL("CREATE TABLE tracks (\n" +
                            "        _id integer primary key autoincrement,\n" +
                            "        track_id integer not null, owner_id integer not null, \n" +
                            "        artist_id integer, where_from integer, \n" +
                            "        title text not null, \n" +
                            "        artist text not null, \n" +
                            "        for_search text not null, \n" +
                            "        size text not null, \n" +
                            "        bitrate text not null, \n" +
                            "        duration text not null, \n" +
                            "        local_path text, uri text, \n" +
                            "        image100 text, \n" +
                            "        image250 text, \n" +
                            "        image_big text, \n" +
                            "        image_local text, \n" +
                            "        track_image_uri text, \n" +
                            "        download_status integer DEFAULT 4, \n" +
                            "        count_listen integer not null default 0, \n" +
                            "        is_chipped integer not null default 0, \n" +
                            "        playback_enabled integer not null default 0, \n" +
                            "        download_enabled integer not null default 0, \n" +
                            "        delete_label text, \n" +
                            "        download_timestamp integer not null default 0);");
                    // Created here and in onCreate, then dropped again by step 28.
                    db.execSQL("CREATE TABLE download_queue (\n" +
                            "        _id integer primary key autoincrement, \n" +
                            "        queue_name text not null, \n" +
                            "        track_id integer not null);");

                    for (ContentValues oldRow : oldRows) {
                        db.insert("tracks", null, oldRow);
                    }
                }
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 9) {
            try {
                db.execSQL("CREATE TABLE search_history (\n" +
                        "        _id integer primary key autoincrement, \n" +
                        "        search_query integer not null);");
                // The file is deleted only after every insert has run, because an SQLException
                // skips straight past deleteQueriesFile.
                for (String query : app.getRecentQueries()) {
                    db.execSQL("INSERT INTO search_history (search_query) VALUES (?)", new Object[]{query});
                }
                app.deleteQueriesFile();
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 10) {
            try {
                db.execSQL("CREATE TABLE vk_migration (\n" +
                        "        _id integer primary key autoincrement, \n" +
                        "        vk_track_id integer not null unique, \n" +
                        "        vk_owner_id integer not null, \n" +
                        "        artist text not null, \n" +
                        "        title text not null, \n" +
                        "        state integer not null default 0, \n" +
                        "        track_id integer, \n" +
                        "        FOREIGN KEY (track_id) REFERENCES tracks(_id));");
            } catch (SQLException ignoreE) {
            }
        }
        // Drops and recreates the table with the same columns as step 10, so rows created after
        // step 10 are removed.
        if (oldVersion < 11) {
            try {
                db.execSQL("DROP TABLE vk_migration");
                db.execSQL("CREATE TABLE vk_migration (\n" +
                        "        _id integer primary key autoincrement, \n" +
                        "        vk_track_id integer not null unique, \n" +
                        "        vk_owner_id integer not null, \n" +
                        "        artist text not null, \n" +
                        "        title text not null, \n" +
                        "        state integer not null default 0, \n" +
                        "        track_id integer, \n" +
                        "        FOREIGN KEY (track_id) REFERENCES tracks(_id));");
            } catch (SQLException ignoreE) {
            }
        }
        // Creates playlist, inserts the four default rows, then creates track_playlist, migrates
        // the old links into it, and finally shows playlist 3 when it received any links.
        if (oldVersion < 12) {
            try {
                db.execSQL("DROP TABLE IF EXISTS playlists");
                db.execSQL("CREATE TABLE playlist (\n" +
                        "        _id integer primary key autoincrement, \n" +
                        "        shared_id text not null, \n" +
                        "        name text not null, \n" +
                        "        description text, \n" +
                        "        color integer default 0, \n" +
                        "        image_path text, \n" +
                        "        position integer not null, \n" +
                        "        version integer default 0, \n" +
                        "        last_modify integer default 0, \n" +
                        "        type integer not null, \n" +
                        "        visible_for_user integer not null, \n" +
                        "        need_download integer default 1, \n" +
                        "        need_sync integer default 1);");
                db.execSQL("DROP TABLE IF EXISTS logger");

                insertDefaultPlaylists(db);

                db.execSQL("CREATE TABLE track_playlist (\n" +
                        "        track_id INTEGER NOT NULL, \n" +
                        "        playlist_id INTEGER NOT NULL, \n" +
                        "        position INTEGER NOT NULL, \n" +
                        "        UNIQUE (track_id, playlist_id), \n" +
                        "        FOREIGN KEY (track_id) REFERENCES tracks(_id), \n" +
                        "        FOREIGN KEY (playlist_id) REFERENCES playlist(_id) ON DELETE CASCADE);");

                migratePlaylistEntries(db);

                // Uses the db handle passed to onUpgrade; calling getReadableDatabase from inside
                // onUpgrade would make the helper open itself recursively and throw.
                final boolean needMakeVisible = hasVkPlaylistTracks(db);
                if (needMakeVisible) makeVisiblePlaylist(db);

            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 13) {
            try {
                addDownloadFlagColumns(db);
                addPlaybackFlagColumns(db);
            } catch (SQLException ignoreE) {
            }
            // A separate try, so for_search is rebuilt even when the column ALTERs above have
            // already failed.
            try {
                rebuildForSearchColumn(db);
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 14) {
            // This check sits outside any try, so an exception from it reaches the helper and
            // aborts the whole upgrade.
            boolean hasLegacyColumns = hasLegacyFlagColumns(db);
            if (hasLegacyColumns) {
                try {
                    migrateSearchHistory(db);
                    addPlaybackFlagColumns(db);
                } catch (SQLException ignoreE) {
                }
            }
        }
        // The first test is redundant given the second: orphan links are removed only when
        // upgrading from version 13 or 14.
        if (oldVersion < 15 && (oldVersion == 13 || oldVersion == 14)) {
            try {
                removeOrphanTrackPlaylists(db);
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 16) {
            try {
                db.execSQL("ALTER TABLE tracks ADD download_timestamp integer not null default 0;");
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 17) {
            try {
                db.execSQL("DROP TABLE IF EXISTS vk_migration");
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 18) {
            try {
                //clear empty playlists
                cleanupEmptyPlaylists(db);
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 19) {
            try {
                assignPlaylistColors(db);
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 20) {
            try {
                db.execSQL("CREATE TABLE track_lyric (\n" +
                        "        track_id integer not null, \n" +
                        "        lyric_id text not null, \n" +
                        "        PRIMARY KEY (track_id, lyric_id));");

                db.execSQL("CREATE TABLE lyrics (\n" +
                        "        _id integer primary key, \n" +
                        "        type integer not null, \n" +
                        "        lyric_text text not null);");
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 21) {
            try {
                db.execSQL("CREATE TABLE explicit_content_tag (\n" +
                        "        track INTEGER NOT NULL REFERENCES tracks (_id) ON DELETE CASCADE, \n" +
                        "        name TEXT NOT NULL, \n" +
                        "        UNIQUE (track, name));");
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 22) {
            try {
                addTrackImageColumns(db);
            } catch (SQLException ignoreE) {
            }
        }
        // Restricted to old versions 12 to 22. Below 12, step 12 has just created the playlist
        // table together with a fresh row 4, so there is nothing to move.
        if (oldVersion >= 12 && oldVersion < 23) {
            try {
                migratePlaylistFour(db);
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 24) {
            try {
                // The three columns are added without a type, so SQLite gives them no type
                // affinity and stores each value as it is written.
                db.execSQL("\n" +
                        "        ALTER TABLE tracks ADD explicit");
                db.execSQL("\n" +
                        "        ALTER TABLE tracks ADD constraint_rules");
                db.execSQL("\n" +
                        "        ALTER TABLE tracks ADD play_history_position");

                migrateExplicitTags(db);
                migratePlayHistory(db);

                // The old tables are dropped only after both migrations above; if either throws an
                // SQLException, the drops are skipped along with it.
                db.execSQL("DROP TABLE IF EXISTS explicit_content_tag");
                db.execSQL("DROP TABLE IF EXISTS play_history");
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 25) {
            try {
                // Rows with constraint_rules 0 become 30; step 26 applies the same value to NULL
                // rows. Example: a row imported by step 24 with no value ends up with 30 after
                // step 26.
                db.execSQL("UPDATE tracks SET constraint_rules = 30 WHERE constraint_rules = 0");
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 26) {
            try {
                db.execSQL("UPDATE tracks SET constraint_rules = 30 WHERE constraint_rules IS NULL");
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 27) {
            try {
                db.execSQL("ALTER TABLE tracks ADD is_foreign_agent integer not null default 0;");
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 28) {
            try {
                db.execSQL("DROP TABLE IF EXISTS download_queue");
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 29) {
            try {
                // The downloaded date goes into a column added under the declared type "string".
                db.execSQL("ALTER TABLE tracks ADD downloaded_date_in_sec string");
            } catch (SQLException ignoreE) {
            }
        }
        if (oldVersion < 30) {
            try {
                // Catches every Exception and only logs it, unlike the other steps; foreign keys
                // are still off here because the version opened was below 30.
                new DownloadDataSource().migrate(db);
            } catch (Exception ignoreE) {
                Log.e("SQLiteHelper", "e " + ignoreE);
            }
        }
    }

    /**
     * The count of deleted rows or the exception is returned as a Resource; nothing is thrown.
     */
    public Resource<Integer> deleteRows(SQLiteDatabase db, String tableName, String whereClause, String[] whereArgs) {
        int result;
        try {
            result = db.delete(tableName, whereClause, whereArgs);
            return new Resource.Success<>(result);
        } catch (Exception exception) {
            return new Resource.ErrorResource<>(exception, null);
        }
    }

    /**
     * Same pattern as deleteRows, with the number of updated rows as the result.
     */
    public Resource<Integer> updateRows(SQLiteDatabase db, String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        int result;
        try {
            result = db.update(tableName, values, whereClause, whereArgs);
            return new Resource.Success<>(result);
        } catch (Exception exception) {
            return new Resource.ErrorResource<>(exception, null);
        }
    }

    /**
     * No ORDER BY is given, so the list follows whatever order SQLite returns; an empty table
     * yields an empty list.
     */
    public ArrayList<SearchHistoryQuery> getSearchHistory() {
        ArrayList<SearchHistoryQuery> searchHistoryQueries = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("search_history",
                new String[]{"search_query", "_id"},
                null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                String query = cursor.getString(cursor.getColumnIndexOrThrow("search_query"));
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                searchHistoryQueries.add(new SearchHistoryQuery(id, query));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return searchHistoryQueries;
    }

    /**
     * Runs the query on the given database and returns its cursor; an error in the SQL is thrown
     * to the caller.
     */
    public Cursor getCursorFromDatabase(SQLiteDatabase db, String sql) {
        return db.rawQuery(sql, null);
    }

    /**
     * A download_queue row that puts the tracks row with the given _id into the named queue.
     */
    public static ContentValues createQueueValues(long trackRowId, String queueName) {
        ContentValues values = new ContentValues();
        values.put("track_id", trackRowId);
        values.put("queue_name", queueName);
        return values;
    }

    /**
     * Returns the _id of the row with this external track_id and owner_id, or 0 when there is
     * none.
     */
    public long findTrackId(long trackId, long ownerId) {
        try (Cursor cursor = this.getReadableDatabase().rawQuery(
                "SELECT _id FROM tracks WHERE track_id = ? AND owner_id = ?",
                new String[]{String.valueOf(trackId), String.valueOf(ownerId)})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /**
     * The result of the insert is discarded, and any exception is swallowed.
     */
    public void insertSafely(SQLiteDatabase db, String tableName, ContentValues contentValues) {
        try {
            db.insert(tableName, null, contentValues);
        } catch (Exception ignoreEx) {
        }
    }

    /**
     * Deleted-row count and any exception are both discarded.
     */
    public void deleteSafely(SQLiteDatabase db, String tableName, String whereClause, String[] whereArgs) {
        try {
            db.delete(tableName, whereClause, whereArgs);
        } catch (Exception ignoreEx) {

        }
    }

    /**
     * Updated-row count and any exception are both discarded; the migrations and metadata writes
     * use this, so a failure leaves the row as it was.
     */
    public void updateSafely(SQLiteDatabase db, String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            db.update(tableName, values, whereClause, whereArgs);
        } catch (Exception ignoreEx) {

        }
    }

    /**
     * Matches with LIKE, so % and _ inside a path act as wildcards, and letters compare without
     * case for ASCII. The returned cursor is already on its first row, so readTrack works on it
     * right away; getTracksToEnd would start from the second row. If the query throws, the wrapper
     * holds a null cursor.
     */
    public TrackCursor findTracksByLocalPath(String localPath) {
        TrackCursor trackCursor;
        Cursor cursor = null;
        try {
            cursor = this.getReadableDatabase().rawQuery(
                    "SELECT " + "tracks.*, GROUP_CONCAT(track_lyric.lyric_id||','||lyrics.type,';') as lyrics_list" +
                            " FROM " + "tracks" +
                            " LEFT JOIN track_lyric ON tracks.track_id = track_lyric.track_id" +
                            " LEFT JOIN lyrics ON lyrics._id = track_lyric.lyric_id" +
                            " WHERE " + "local_path" + " LIKE ? " + " GROUP BY tracks.track_id"
                    , new String[]{localPath});
            cursor.moveToFirst();
            trackCursor = new TrackCursor(cursor);
        } catch (Exception ignore) {
            if (cursor != null)
                cursor.close();
            trackCursor = new TrackCursor((Cursor) null);
        }
        return trackCursor;
    }

    /**
     * The flag is written to notSuggested exactly as given, on the passed Track and on the cached
     * copy; removeFromPlaylist passes false when a track leaves playlist 4.
     */
    public void setSuggestionEnabled(Track track, boolean enabled) {
        track.setNotSuggested(enabled);
        Track libraryTrack = TrackLibraryHolder.getInstance().getTrack(track.getTrackId());
        if (libraryTrack != null) {
            libraryTrack.setNotSuggested(enabled);
        }
    }

    /**
     * Does nothing when the Track has no downloaded date; otherwise updates every row with this
     * external id.
     */
    public void updateDownloadedDate(@NonNull Track track) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (!NetworkUtils.isEmpty(track.getDownloadedDate())) {
            values.put("downloaded_date_in_sec", track.getDownloadedDate());
            updateSafely(db, "tracks", values, "track_id = ?", new String[]{String.valueOf(track.getTrackId())});
        }
    }

    /**
     * Only content URIs are handled; anything else returns null. For authority "media" the last
     * path segment is parsed as a MediaStore id outside the try below, so a non-numeric segment
     * throws to the caller. Other providers give a new Track with the display name as file name
     * and the resolved path, or the URI string when no path resolves.
     */
    @Nullable
    public Track getTrackFromUri(@NonNull Uri uri) {
        Cursor returnCursor = null;
        if (uri.getScheme() != null && uri.getScheme().equalsIgnoreCase("content")) {
            if (isMediaAuthority(uri)) {
                long trackId = Long.parseLong(uri.getLastPathSegment());
                return getInstance().getTrackFromMediaStore(trackId);
            }

            String[] displayName = {"_display_name"};
            try {
                returnCursor = context.getContentResolver().query(uri, displayName, null, null, null);
                if ((returnCursor != null) && returnCursor.moveToFirst()) {
                    Track track = new Track(3);
                    track.setFileName(returnCursor.getString(returnCursor.getColumnIndex("_display_name")));
                    String path = new FileNameResolver(context).resolve(uri);
                    if (path != null) {
                        track.setLocalPath(path);
                    } else {
                        track.setLocalPath(uri.toString());
                    }
                    return track;
                }
            } catch (Exception ignore) {
            } finally {
                if (returnCursor != null)
                    returnCursor.close();
            }
        }
        return null;
    }

    /**
     * Keeps the passed Track and the cached copy in step; nothing is written to the database here.
     */
    public void setFavoriteFlag(Track track, boolean enabled) {
        track.setFavorite(enabled);
        Track libraryTrack = TrackLibraryHolder.getInstance().getTrack(track.getTrackId());
        if (libraryTrack != null) {
            libraryTrack.setFavorite(enabled);
        }
    }

    /**
     * Unlike createTrackValues, empty image values are written as null, so stale images are
     * cleared. Title, artist, path and status are left alone, and every row with this external id
     * is updated.
     */
    public void updateTrackMetadata(@NonNull Track track) {
        final SQLiteDatabase db = this.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("artist_id", track.getArtist().getId());
        values.put("bitrate", track.getBitrate());

        final String image100 = nullIfEmpty(track.getArtist().getImage100());
        final String image250 = nullIfEmpty(track.getArtist().getImage250());
        final String imageBig = nullIfEmpty(track.getArtist().getImageBig());

        values.put("image100", image100);
        values.put("image250", image250);
        values.put("image_big", imageBig);

        if (!track.getTrackImageUrl().isEmpty()) {
            values.put("track_image_url", track.getTrackImageUrl());
        } else {
            values.put("track_image_url", (String) null);
        }

        values.put("where_from", track.getWhereFrom());

        if (track.getExplicit().size() != 0)
            values.put("explicit", track.getExplicit().get(0));

        values.put("constraint_rules", track.getConstraintRules().getValue());
        values.put("is_foreign_agent", track.isForeignAgent());

        if (!NetworkUtils.isEmpty(track.getDownloadedDate()))
            values.put("downloaded_date_in_sec", track.getDownloadedDate());

        final String whereClause = "track_id = ?";
        updateSafely(db, "tracks", values, whereClause, new String[]{String.valueOf(track.getTrackId())});
    }

    /**
     * Queries the external audio collection by MediaStore _id with all columns. It returns null
     * when no row matches or readMediaStoreTrack rejects the row, and the cursor is closed either
     * way.
     */
    public Track getTrackFromMediaStore(long trackId) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = "_id = " + trackId;
        Cursor cursor = App.getAppContext().getContentResolver().query(uri, null, selection, null, null);
        TrackCursor trackCursor = new TrackCursor(cursor);
        Track track = trackCursor.moveToFirst() ? trackCursor.readMediaStoreTrack() : null;
        trackCursor.close();
        return track;
    }

    /**
     * Playlist 4 membership checked by the track's row id.
     */
    public boolean isSuggestionDisabled(Track track) {
        return isTrackInPlaylist(track, 4);
    }

    /**
     * Wraps any cursor and reads its rows into Track objects: readTrack expects tracks columns
     * plus lyrics_list, and readMediaStoreTrack expects MediaStore audio columns.
     */
    public static class TrackCursor extends CursorWrapper {

        public TrackCursor(Cursor cursor) {
            super(cursor);
        }

        /**
         * Unwraps the given wrapper so that a TrackCursor does not wrap another wrapper.
         */
        public TrackCursor(CursorWrapper wrapper) {
            this(wrapper.getWrappedCursor());
        }

        private ConstraintRules buildConstraintRules(int value) {
            return new ConstraintRules.Builder()
                    .value(value)
                    .build();
        }

        /**
         * Returns an empty array when the column is missing or NULL, so a track without lyrics
         * gets an empty list.
         */
        private String[] splitLyricsList(String columnName) {
            int index = getColumnIndex(columnName);
            if (index != -1) {
                String rawString = getString(index);
                if (rawString != null) {
                    return rawString.split(";");
                }
            }
            return new String[]{};
        }

        /**
         * Moves to the first row itself and reads to the end, skipping rows for which readTrack
         * returns null; the cursor is left after its last row.
         */
        public List<Track> getAllTracks() {
            final Cursor cursor = this.getWrappedCursor();
            final List<Track> result = new ArrayList<>(cursor.getCount());
            if (this.getWrappedCursor().moveToFirst()) {
                do {
                    Track track = readTrack();
                    if (track != null) result.add(track);
                } while (cursor.moveToNext());
            }
            return result;
        }

        /**
         * Starts with moveToNext, so it reads from the row after the current position to the end.
         */
        public List<Track> getTracksToEnd() {
            final Cursor cursor = this.getWrappedCursor();
            final List<Track> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Track track = readTrack();
                if (track != null) result.add(track);
            }
            return result;
        }

        /**
         * Returns null on a null cursor or when not positioned on a row. The instance is taken
         * from TrackLibraryHolder by external id, and only a track not yet cached is filled from
         * the row; a cached Track is returned as it is, with any fields that differ from the
         * database.
         */
        @Nullable
        public Track readTrack() {
            if (this.getWrappedCursor() == null || this.isBeforeFirst() || this.isAfterLast()) {
                return null;
            }

            final long trackId = getLong(getColumnIndex("track_id"));
            Track track = TrackLibraryHolder.getInstance().getTrack(trackId);
            if (track == null) {
                track = new Track(3, trackId);

                try {
                    TrackLibraryHolder.getInstance().addTrack(track);
                } catch (IllegalArgumentException e) {
                    // addTrack rejected the new instance, so the one already held under this id is
                    // used and filled in instead.
                    track = TrackLibraryHolder.getInstance().getTrack(trackId);
                }

                if (-1 != getColumnIndex("where_from")) {
                    track.setWhereFrom(getInt(getColumnIndex("where_from")));
                }
                track.setDbId(getLong(getColumnIndex("_id")));
                track.getArtist().setId(getLong(getColumnIndex("artist_id")));
                track.getArtist().setName(getString(getColumnIndex("artist")));
                track.setTitle(getString(getColumnIndex("title")));
                track.setBitrate(getString(getColumnIndex("bitrate")));
                track.getArtist().setImage100(getString(getColumnIndex("image100")));
                track.getArtist().setImage250(getString(getColumnIndex("image250")));
                track.getArtist().setImageBig(getString(getColumnIndex("image_big")));
                track.setTrackImageUrl(getString(getColumnIndex("track_image_url")));
                track.setDuration(getString(getColumnIndex("duration")));
                track.setLocalPath(getString(getColumnIndex("local_path")));
                track.setSize(getString(getColumnIndex("size")));
                track.setListenCount(getInt(getColumnIndex("count_listen")));
                track.setDeleteLabel(getLong(getColumnIndex("delete_label")));
                // constraint_rules is required through getColumnIndexOrThrow, while where_from and
                // download_status are read only when present.
                track.setConstraintRules(buildConstraintRules(getInt(getColumnIndexOrThrow("constraint_rules"))));
                if (-1 != getColumnIndex("download_status")) {
                    track.setDownloadStatus(Track.DownloadState.values()[getInt(getColumnIndex("download_status"))]);
                }

                // Both checks need the row id set a few lines above, and each runs its own COUNT
                // query through the app's TrackDatabase for every track read.
                track.setFavorite(AppProvider.getApp(App.getAppContext()).getTrackDatabase().isFavoritePlaylistTrack(track));
                track.setNotSuggested(AppProvider.getApp(App.getAppContext()).getTrackDatabase().isSuggestionDisabled(track));
                track.setForeignAgent(getInt(getColumnIndex("is_foreign_agent")) == 1);
                track.setDownloadedDate(getString(getColumnIndex("downloaded_date_in_sec")));

                // Each "id,type" pair becomes a LyricInfo. A pair that does not split into exactly
                // two parts is skipped, and one with a non-numeric part is logged and skipped.
                // Example: "12,1;15,2" gives (12,1) and (15,2).
                String[] lyricsList = splitLyricsList("lyrics_list");
                List<LyricInfo> lyricsIdList = new ArrayList<>();
                for (String lyricPair : lyricsList) {
                    String[] lyricEntries = lyricPair.split(",");
                    if (lyricEntries.length != 2) continue;
                    try {
                        long id = Long.parseLong(lyricEntries[0]);
                        int type = Integer.parseInt(lyricEntries[1]);
                        lyricsIdList.add(new LyricInfo(id, type));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                track.setLyrics(lyricsIdList);

                List<String> explicitList = new ArrayList<>();

                // The single stored tag becomes a one-element list, or an empty list when the
                // column is NULL.
                if (getString(getColumnIndex("explicit")) != null) {
                    explicitList.add(getString(getColumnIndex("explicit")));
                }

                track.setExplicit(explicitList);

            }
            return track;
        }

        /**
         * Returns null for rows that are not marked as music and for any exception while reading.
         */
        public Track readMediaStoreTrack() {
            try {
                if (this.isBeforeFirst() || this.isAfterLast() || 1 != getInt(getColumnIndex(MediaStore.Audio.Media.IS_MUSIC))) {
                    return null;
                }

                Track track = new Track(3);

                track.getArtist().setName(getString(getColumnIndex("artist")));
                track.setTitle(track.normalizeTitle(getString(getColumnIndex("title"))));
                track.setDownloadedDate(getString(getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)));

                // When the artist is "<unknown>", the title is split at the first " - ". Example:
                // "A - B - C" gives artist "A" and title "B - C"; a title without " - " is left as
                // it is.
                if (track.getArtist().getName().equals("<unknown>")) {
                    String[] artistAndTitle = track.getTitle().split(" - ", 2);
                    if (artistAndTitle.length == 2) {
                        track.getArtist().setName(artistAndTitle[0]);
                        track.setTitle(artistAndTitle[1]);
                    }
                }

                // The duration column is in milliseconds; 215500 becomes 215 seconds before
                // TimeUnits formats it.
                final long seconds = getLong(getColumnIndex(MediaStore.Audio.Media.DURATION)) / 1000L;
                track.setDuration(TimeUnits.formatDuration(seconds));
                track.setLocalPath(getString(getColumnIndex(MediaStore.Audio.Media.DATA)));

                final float mb = 1048576f;
                // Bytes divided by 1048576 and rounded to whole megabytes: 5500000 bytes gives
                // 5.245…, stored as "5". Any comma in the formatted result is replaced by a dot.
                String size = String.format("%.0f", getInt(getColumnIndex(MediaStore.Audio.Media.SIZE)) / mb);
                size = size.replace(",", ".");

                track.setSize(size);
                track.setFileTrackId(TrackFileUtils.getTrackIdFromFile(track.getLocalPath()));

                return track;
            } catch (Exception ignored) {
            }
            return null;
        }

    }

    /**
     * The track rows, as the download manager writes a finished download.
     */
    public TrackDao getTrackDao() {
        // Each call builds a new TrackDao over this same helper.
        return new TrackDao(this);
    }
}
