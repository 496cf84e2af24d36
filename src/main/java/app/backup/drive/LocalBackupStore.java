/*
 * Reads the app's SQLite track database into backup objects and writes such objects back. Export
 * runs on a readable database and emits, in order, a playlist of ready-to-play tracks, the search
 * history, the play history and one playlist per user-visible row, each passed to the track mapper
 * before it goes downstream. Import opens a writable database inside one transaction and sends
 * each object, by its backup type, to playlist, history or search restore code, which merge into
 * existing rows rather than replace them. The database field is shared state: exportBackup and
 * importBackup assign it, and restoreBackupObject reads the value importBackup set.
 */
package app.backup.drive;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.app.backup.data.HistoryBackupObject;
import com.app.backup.data.PlaylistBackupObject;
import com.app.backup.data.SearchBackupObject;
import com.app.backup.data.TrackBackupObject;

import app.core.TrackDatabase;

import com.app.backup.data.BackupObject;
import backupmodel.TrackMapper;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;

import backupsync.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.solnoto.core.model.Track;

import library.TrackLibraryHolder;

import com.app.data.source.PlaylistDownloadChecker;

public class LocalBackupStore implements BackupStore<BackupObject> {

    private final TrackDatabase databaseProvider;
    private final TrackMapper trackMapper;
    private final ContentResolver contentResolver;
    private final ContentValuesFactory contentValuesFactory;
    /**
     * Shared id of the synthetic ready-tracks playlist: the configured playlist id with
     * local_tracks_ in front; on import, findPlaylistIdBySharedId uses it to find that same
     * playlist row again.
     */
    private final String sharedId = "local_tracks_".concat(Constants.playlistId);
    /**
     * Display name for that playlist: the same configured id with every underscore replaced by a
     * space.
     */
    private final String name = Constants.playlistId.replaceAll("[_]", " ");
    /**
     * Assigned by exportBackup and importBackup before use; restoreBackupObject and its helpers
     * rely on the writable instance importBackup assigned.
     */
    private SQLiteDatabase database;

    public LocalBackupStore(
        TrackDatabase trackDatabase,
        TrackMapper trackMapper,
        ContentResolver contentResolver,
        ContentValuesFactory contentValuesFactory
    ) {
        this.databaseProvider = trackDatabase;
        this.trackMapper = trackMapper;
        this.contentResolver = contentResolver;
        this.contentValuesFactory = contentValuesFactory;
    }

    @Override
    public Observable<BackupObject> exportBackup() {
        return Observable.<BackupObject>create(
            subscriber -> {
                Cursor cursor = null;
                try {
                    // get data
                    database = databaseProvider.getReadableDatabase();
                    subscriber.onNext(loadReadyTracksPlaylist(database));
                    subscriber.onNext(loadSearches(database));
                    subscriber.onNext(loadHistory(database));
                    cursor = queryPlaylists(database);
                    // queryPlaylists can return no rows, in which case no playlist objects follow
                    // the history object.
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            subscriber.onNext(readPlaylist(cursor, database));
                        } while (cursor.moveToNext());
                    }
                    subscriber.onComplete();
                } catch (Exception e) {
                    // An error that arrives after disposal is dropped instead of being sent to a
                    // subscriber that is gone.
                    if (!subscriber.isDisposed()) {
                        subscriber.onError(e);
                    }
                } finally {
                    // Closing here releases the playlist cursor on both the success path and the
                    // error path.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        ).doOnNext(trackMapper::processBackupObject);
    }

    @Override
    public Maybe<BackupObject> importBackup(List<BackupObject> backupObjectList) {
        return Maybe.create(singleSubscriber -> {
            BackupObject local;
            // An empty list completes without a value and never opens the database.
            if (backupObjectList.size() == 0) {
                singleSubscriber.onComplete();
                return;
            }
            database = databaseProvider.getWritableDatabase();
            // All restores share one transaction, so the whole list is written together or not at
            // all.
            database.beginTransaction();
            // The first object is kept as the success value, whatever its type.
            local = backupObjectList.get(0);

            for (BackupObject backupObject : backupObjectList) {
                restoreBackupObject(backupObject);
            }
            // If the subscriber disposed during the loop, the transaction is not marked
            // successful, and endTransaction then rolls back every write made in this call.
            if (!singleSubscriber.isDisposed()) {
                database.setTransactionSuccessful();
            }
            database.endTransaction();
            if (!singleSubscriber.isDisposed()) {
                singleSubscriber.onSuccess(local);
            }
        });
    }

    /**
     * Dispatches on backup type: 0 is a playlist, 1 is history and 2 is searches; any other type
     * is ignored. Each cast assumes the type code matches the subclass. Any exception, including a
     * failed cast or query, is caught here, so the loop in importBackup moves on to the next
     * object and the transaction can still commit the others.
     */
    private void restoreBackupObject(BackupObject backupObject) {
        try {
            switch (backupObject.getBackupType()) {
                case 0:
                    PlaylistBackupObject playlist = (PlaylistBackupObject) backupObject;
                    int playlistId = restorePlaylistId(playlist, database);
                    // find track relationships
                    int[] trackIds = resolveTrackIds(database, playlist);
                    for (int trackId : trackIds) {
                        addTrackToPlaylist(playlistId, trackId, database);
                    }
                    // Observers of all playlists are notified once for each restored playlist,
                    // after its tracks are linked.
                    contentResolver.notifyChange(PlaylistDownloadChecker.PlaylistUris.allPlaylistsUri, null);
                    break;
                case 1:
                    restoreHistory((HistoryBackupObject) backupObject, database);
                    break;
                case 2:
                    restoreSearches((SearchBackupObject) backupObject, database);
                    break;
            }
        } catch (Exception e) {}
    }

    /**
     * Picks the playlist row that restored tracks go into: a shortcut for base ids below 3 with
     * type 0, then the row with the same shared id, and otherwise a newly inserted row.
     */
    private int restorePlaylistId(PlaylistBackupObject backupObject, SQLiteDatabase database) {
        // Example: base id 2 with type 0 returns 2 without any query; the ready-tracks playlist
        // from export has base id 3 and type 1, so it always goes through the shared-id lookup.
        if (backupObject.getBaseId() < 3 &&
                backupObject.getType() == 0) {
            // found shortcut!
            return backupObject.getBaseId();
        }
        int baseId = findPlaylistIdBySharedId(backupObject, database);
        if (baseId == -1) {
            // playlist newly created
            Cursor cursor = database.query(
                    "playlist",
                    new String[]{"MAX(position)"},
                    null,
                    null,
                    null,
                    null,
                    null
            );
            // A new playlist is placed one past the highest existing position; if the highest
            // position is 4, the new row gets 5.
            int maxPosition = 1;
            if (cursor.moveToFirst()) {
                maxPosition = cursor.getInt(0);
            }
            cursor.close();
            // insert returns the new row id, cast to int, or -1 if the insert fails.
            baseId = (int) database.insert("playlist", null, contentValuesFactory
                    .playlistValues(backupObject, ++maxPosition));
            // The factory is cleared after each values object it builds, here and at every other
            // insert.
            contentValuesFactory.clear();
        }
        return baseId;
    }

    /**
     * Returns the _id of the first playlist whose shared_id matches, or -1 when none does.
     */
    private int findPlaylistIdBySharedId(PlaylistBackupObject playlist, SQLiteDatabase database) {
        int id = -1;
        Cursor cursor = database.query(
                "playlist",
                new String[]{"_id"},
                "shared_id = ?",
                new String[]{String.valueOf(playlist.getSharedId())},
                null,
                null,
                null
        );
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
        cursor.close();
        return id;
    }

    /**
     * Maps each backup track to a tracks._id in list order and inserts tracks not yet stored; a
     * null or empty track list gives an empty array, so no links are made.
     */
    private int[] resolveTrackIds(SQLiteDatabase database, PlaylistBackupObject playlistBackupObject) {
        if (playlistBackupObject.getTrackList() == null ||
            playlistBackupObject.getTrackList().length == 0) {
            return new int[0];
        }
        // Only for base id 1 are the in-memory library tracks flagged as local before the ids are
        // resolved.
        if (playlistBackupObject.getBaseId() == 1) {
            markTracksAsLocal(playlistBackupObject.getTrackList());
        }
        int trackCount = playlistBackupObject.getTrackList().length;
        int[] trackIds = new int[trackCount];
        for (int i = 0; i < trackCount; i++) {
            TrackBackupObject nextMusicTrack = playlistBackupObject.getTrackList()[i];
            trackIds[i] = findTrackId(database, nextMusicTrack);
            if (trackIds[i] == -1) {
                // id not found, track untracked, add track
                trackIds[i] = insertTrackAndGetId(database, nextMusicTrack);
            }
        }
        return trackIds;
    }

    /**
     * Flags the matching track objects in the shared in-memory library as local; backup tracks
     * with no library match are skipped, and no database row changes.
     */
    public void markTracksAsLocal(TrackBackupObject[] tracks) {
        for (TrackBackupObject track: tracks) {
            Track trackObj = TrackLibraryHolder.getInstance().findTrack(track.getId());
            if (trackObj != null) {
                trackObj.setLocal(true);
            }
        }
    }

    /**
     * Looks up the row by the backup's track_id and returns its _id, or -1 if the track is not
     * stored.
     */
    private int findTrackId(SQLiteDatabase database, TrackBackupObject data) {
        int id = -1;
        Cursor cursor = database.query(
                "tracks",
                new String[]{"_id"},
                "track_id = ?",
                new String[]{String.valueOf(data.getId())},
                null,
                null,
                null
        );
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
        cursor.close();
        return id;
    }

    /**
     * Returns the new row's _id, which resolveTrackIds then links into the playlist.
     */
    private int insertTrackAndGetId(SQLiteDatabase database, TrackBackupObject localTrack) {
        int id = (int) database.insert(
                "tracks",
                null,
                contentValuesFactory.trackValues(localTrack)
        );
        contentValuesFactory.clear();
        return id;
    }

    private void restoreHistory(HistoryBackupObject backupObject, SQLiteDatabase database) {
        // History is merged, not replaced: a track already in history by track_id, or already
        // restored with a playlist, is left as it is.
        for (TrackBackupObject track : backupObject.getTrackList()) {
            // A track that is not here yet comes back with its place in the history.
            if (!isInHistory(track, database) && findTrackId(database, track) == -1) {
                insertTrack(track, database);
            }
        }
    }

    /**
     * Reads every tracks row that has a play_history_position, with all columns; unlike
     * queryTracks it applies no where_from filter. The array is sized from getCount, so an empty
     * result gives a zero-length array.
     */
    private BackupObject loadHistory(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT * FROM tracks WHERE play_history_position IS NOT NULL", null);
        TrackBackupObject[] historyTracks = new TrackBackupObject[0];
        if (cursor.moveToFirst()) {
            int size = cursor.getCount();
            historyTracks = new TrackBackupObject[size];
            int i = 0;
            do {
                historyTracks[i] = trackMapper.readTrack(cursor);
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return new HistoryBackupObject(historyTracks);
    }

    /**
     * True when a tracks row with this track_id also has a non-null play_history_position.
     */
    private boolean isInHistory(TrackBackupObject track, SQLiteDatabase database) {
        Cursor cursor = database.rawQuery(
                "SELECT _id FROM tracks WHERE play_history_position IS NOT NULL AND track_id = "
                        + track.getId(), null
        );
        boolean isInHistory = cursor.moveToFirst();
        cursor.close();
        return isInHistory;
    }

    private void insertTrack(TrackBackupObject track, SQLiteDatabase database) {
        database.insert(
                "tracks",
                null,
                contentValuesFactory.trackValues(track)
        );
        contentValuesFactory.clear();
    }

    //region ======================= SEARCHES ========================


    private void restoreSearches(SearchBackupObject searchBackupObject, SQLiteDatabase database) {
        // Matching is on the exact query string, so a search that is already stored, or that is
        // repeated within the list, is inserted only once.
        for (String searchQuery : searchBackupObject.getSearchList()) {
            // no search info for now, just insert not exists value
            if (!hasSearch(searchQuery, database)) {
                insertSearch(searchQuery, database);
            }
        }
    }

    /**
     * True when search_history already holds a row with exactly this query string.
     */
    private boolean hasSearch(String searchQuery, SQLiteDatabase database) {
        Cursor cursor = database.query(
                "search_history",
                new String[]{"_id"},
                "search_query = ?",
                new String[]{searchQuery},
                null,
                null,
                null
        );
        boolean hasSearch = cursor.moveToFirst();
        cursor.close();
        return hasSearch;
    }

    private void insertSearch(String searchQuery, SQLiteDatabase database) {
        database.insert(
                "search_history",
                null,
                contentValuesFactory.searchValues(searchQuery)
        );
        contentValuesFactory.clear();
    }

    /**
     * Distinct search strings in ascending _id order; an empty table gives an empty array.
     */
    private BackupObject loadSearches(SQLiteDatabase database) {
        Cursor cursor = database.query(
                true,
                "search_history",
                new String[]{"search_query"},
                null,
                null,
                null,
                null,
                "_id ASC",
                null
        );
        String[] searches = new String[0];
        if (cursor.moveToFirst()) {
            int size = cursor.getCount();
            searches = new String[size];
            int i = 0;
            do {
                searches[i] = cursor.getString(cursor.getColumnIndexOrThrow("search_query"));
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return new SearchBackupObject(searches);
    }

    //endregion

    //region ======================= PLAYLISTS ========================

    private void addTrackToPlaylist(int playlistBaseId, int trackId, SQLiteDatabase database) {
        // A track already linked to the playlist is skipped, so importing the same backup again
        // adds no duplicate links.
        if (isTrackInPlaylist(playlistBaseId, trackId, database)) {
            return;
        }
        Cursor cursor = database.query(
                "track_playlist",
                new String[] {"MAX(position)"},
                "playlist_id = ?",
                new String[]{String.valueOf(playlistBaseId)},
                null,
                null,
                null
        );
        // The new link goes one past the playlist's highest position; with links at positions 1 to
        // 3, it is stored at 4.
        int position = 0;
        if (cursor.moveToFirst()) {
            position = cursor.getInt(0);
        }
        cursor.close();
        database.insert(
                "track_playlist",
                null,
                contentValuesFactory.trackPlaylistValues(trackId, playlistBaseId, position + 1)
        );
        contentValuesFactory.clear();
    }

    /**
     * True when a track_playlist row links this playlist and this track.
     */
    private boolean isTrackInPlaylist(int playlistBaseId, int trackId, SQLiteDatabase database) {
        Cursor cursor = database.query(
                "track_playlist",
                new String[]{"playlist_id"},
                "playlist_id = ? AND track_id = ?",
                new String[]{String.valueOf(playlistBaseId), String.valueOf(trackId)},
                null,
                null,
                null
        );
        boolean isPlaylistContainTrack = cursor.moveToFirst();
        cursor.close();
        return isPlaylistContainTrack;
    }

    /**
     * @return playlist backup of all tracks whose download status is READY
     */
    private PlaylistBackupObject loadReadyTracksPlaylist(SQLiteDatabase database) {
        String where = "download_status = ?";
        // download_status is matched against READY's enum ordinal, so the match relies on statuses
        // being stored as DownloadState ordinals.
        String[] selectionArgs = new String[]{String.valueOf(Track.DownloadState.READY.ordinal())};
        TrackBackupObject[] tracks = queryTracks(database, where, selectionArgs);
        // Base id 3 and type 1 keep this playlist out of the base-id shortcut in
        // restorePlaylistId; its fixed shared id lets repeated imports merge into one row.
        return new PlaylistBackupObject(3,
                sharedId, name, tracks, 1);
    }

    /**
     * Reads the cursor's current row without moving it; exportBackup advances the cursor.
     */
    private PlaylistBackupObject readPlaylist(Cursor cursor, SQLiteDatabase database) {
        int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        String sharedId = cursor.getString(cursor.getColumnIndexOrThrow("shared_id"));
        String name = cursor
                .getString(cursor.getColumnIndexOrThrow("name"));
        int type = cursor
                .getInt(cursor.getColumnIndexOrThrow("type"));
        TrackBackupObject[] tracks = loadPlaylistTracks(id, database);
        return new PlaylistBackupObject(id, sharedId, name, tracks, type);
    }

    /**
     * track_playlist.track_id holds a tracks._id, as addTrackToPlaylist stores it, so each id is
     * looked up by _id. Ids with no matching row, or whose row fails the where_from filter in
     * queryTracks, are dropped, so the result can be shorter than the list of links.
     */
    private TrackBackupObject[] loadPlaylistTracks(int id, SQLiteDatabase database) {
        int[] relationIds = queryTrackIds(id, database);
        List<TrackBackupObject> tracks = new ArrayList<>();
        for (int trackRelationId : relationIds) {
            TrackBackupObject[] resultTrack = queryTracks(
                    database,
                    "_id = ?",
                    new String[]{String.valueOf(trackRelationId)}
            );
            if (resultTrack.length > 0) {
                tracks.add(resultTrack[0]);
            }
        }
        return tracks.toArray(new TrackBackupObject[0]);
    }

    /**
     * Returns the linked ids in ascending position order, in an array sized from the cursor count.
     */
    private int[] queryTrackIds(int playlistId, SQLiteDatabase database) {
        int[] relationIds;
        Cursor cursor = database.query(
                "track_playlist",
                new String[]{"position", "track_id"},
                "playlist_id = ?",
                new String[]{String.valueOf(playlistId)},
                null,
                null,
                "position ASC"
        );
        relationIds = new int[cursor.getCount()];
        if (cursor.moveToFirst()) {
            int i = 0;
            do {
                relationIds[i++] = cursor.getInt(cursor.getColumnIndexOrThrow("track_id"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return relationIds;
    }

    /**
     * Adds a where_from = 1 condition to any selection by appending a placeholder and its
     * argument. Example: where _id = ? with argument 42 becomes _id = ? AND where_from = ? with
     * arguments 42 and 1; an empty where with a null selection leaves only where_from = ? with
     * argument 1.
     */
    private TrackBackupObject[] queryTracks(SQLiteDatabase database, String where, String[] selection) {
        String whereDownloaded = "where_from = ?";
        String[] selectionArgs = selection != null ? Arrays.copyOf(selection, selection.length + 1) : new String[]{String.valueOf(1)};
        if (selection != null) {
            selectionArgs[selection.length] = String.valueOf(1);
        }
        String wherePlaylist = !TextUtils.isEmpty(where) ? where + " AND " + whereDownloaded : whereDownloaded;
        int index = 0;
        String[] projection = new String[] {
                "track_id",
                "title",
                "artist",
                "artist_id",
                "for_search",
                "size",
                "bitrate",
                "duration",
                "image100",
                "image250",
                "download_enabled",
                "playback_enabled",
                "image_big",
                "track_image_url",
                "play_history_position",
                "explicit",
                "constraint_rules"
        };
        Cursor trackCursor = database.query(
                "tracks",
                projection,
                wherePlaylist,
                selectionArgs,
                null,
                null,
                null
        );
        // Tracks are read through the mapper in cursor order into an array sized from the cursor
        // count.
        TrackBackupObject[] tracks = new TrackBackupObject[trackCursor.getCount()];
        if (trackCursor.moveToFirst()) {
            do {
                TrackBackupObject readFromCursor = trackMapper.readTrack(trackCursor);
                tracks[index++] = readFromCursor;
            } while (trackCursor.moveToNext());
        }
        trackCursor.close();
        return tracks;
    }

    /**
     * Only playlists flagged visible_for_user = 1 are exported, with the four columns that
     * readPlaylist reads.
     */
    private Cursor queryPlaylists(SQLiteDatabase database) {
        String playlistSelection = "visible_for_user = ?";
        return database.query(
            "playlist",
            new String[]{"_id", "name",
                    "shared_id", "type"},
            playlistSelection,
            new String[]{"1"},
            null,
            null,
            null
        );
    }

    //endregion
}
