/*
 * Persists playlists and their track links. Playlist rows go through a ContentResolver; joins,
 * track inserts and bulk link inserts go directly to the SQLite database. A caller first stores a
 * playlist's user info and current tracks with cache(). saveTracks() then replaces those cached
 * links with a new list inside one transaction, inserts any track that has no row yet, and logs an
 * analytics event for each dropped track. clearCache() discards the snapshot, and saveTracks()
 * does nothing while either part of it is null.
 */
package playlist;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.App;
import com.app.data.source.PlaylistDownloadChecker.PlaylistUris;
import com.app.data.source.PlaylistProvider;
import com.app.data.source.PlaylistUserInfo;
import com.app.data.source.PlaylistUserInfoMapper;
import com.zina.api.stats.eventconsumer.statsevent.ActionTypeContext;

import app.playback.Analytics;
import app.playback.PlaybackInitiator;
import app.playback.OfflinePlaylist;
import app.playback.PlaylistRecord;

import app.core.TrackDatabase;

import recents.RecentItemsUpdate;

import io.reactivex.rxjava3.core.Single;

import app.data.TrackPlaylistTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.common.NetworkUtils;

import net.solnoto.core.model.Track;

import playback.RemoveFromPlaylistEvent;
import playback.RemoveFromFavoriteEvent;
import playback.RemoveOtherEvent;
import playback.TrackAnalyticsEvent;
import playback.TrackEventData;
import playback.AnalyticsLogger;

import library.TrackLibraryHolder;

public class SqlitePlaylistStorage implements PlaylistStorage {
    private final ContentResolver resolver;
    private final TrackDatabase database;
    /**
     * Snapshot set by cache(); its user id serves as the playlist id in saveTracks.
     */
    @Nullable
    private PlaylistUserInfo userInfo;
    /**
     * Copy of the list passed to cache(). It names the link rows saveTracks deletes and is
     * compared with the new list to find removed tracks.
     */
    @Nullable
    private List<Track> cachedTracks;
    /**
     * Receives one removal event per dropped track in saveTracks.
     */
    private final AnalyticsLogger eventBus;

    public SqlitePlaylistStorage(ContentResolver resolver, TrackDatabase database, @NonNull AnalyticsLogger eventBus) {
        this.resolver = resolver;
        this.database = database;
        this.userInfo = null;
        this.cachedTracks = null;
        this.eventBus = eventBus;
    }

    @Override
    public Set<Long> getTrackIds(long playlistId) {
        // Stays null rather than empty when the query gives no cursor or no rows, so a playlist
        // with no tracks yields null.
        Set<Long> result = null;
        String[] projection = {"tracks._id"};

        Cursor cursor = resolver.query(PlaylistUris.playlistUri(playlistId),
                projection,
                "playlist_id = ?",
                new String[] {String.valueOf(playlistId)},
                null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Initial capacity is the row count; duplicate ids collapse into one entry.
                result = new HashSet<>(cursor.getCount());

                do {
                    result.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    @Override
    public long getIdByDescription(@NonNull String description) {
        // Stays -1 when no playlist has this description; with several matches, the first row
        // returned wins.
        long result = -1;

        Cursor cursor = resolver.query(PlaylistUris.allPlaylistsUri,
                new String[]{"_id"},
                "description = ?", new String[]{description},
                null);

        if (cursor != null) {
            if (cursor.moveToFirst())
                result = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

            cursor.close();
        }
        return result;
    }

    @Override
    public long createPlaylist(PlaylistRecord record) {
        final Uri uri = resolver.insert(PlaylistUris.allPlaylistsUri, PlaylistUserInfoMapper.toContentValues(record));
        // The row id comes from the last path segment of the returned URI, e.g. a URI ending in
        // /42 gives 42; a null URI gives -1.
        return null != uri
                ? Long.parseLong(uri.getLastPathSegment())
                : -1;
    }

    @Override
    public Single<ArrayList<Track>> searchTracks(@Nullable final String searchText, long playlistId) {
        final String[] projection = PlaylistProvider.projection;

        final StringBuilder selectionBuilder = new StringBuilder()
                .append("playlist_id")
                .append(" = ? ");
        final String[] args;
        // When isEmpty reports the text empty, only the playlist id filters. Otherwise the text is
        // wrapped in % wildcards, so "rock" matches any for_search value containing it.
        if (!NetworkUtils.isEmpty(searchText)) {
            selectionBuilder.append(" AND ")
                    .append("tracks")
                    .append(".")
                    .append("for_search")
                    .append(" LIKE ?");
            args = new String[]{String.valueOf(playlistId), "%" + searchText + "%"};
        } else {
            args = new String[]{String.valueOf(playlistId)};
        }
        final String selection = selectionBuilder.toString();
        // The query runs on subscription, not when searchTracks is called; selection and arguments
        // are fixed beforehand.
        return Single.create(emitter -> {
            // LEFT JOINs keep tracks without lyrics, and grouping by tracks.track_id makes a track
            // with several lyric rows appear once.
            final Cursor cursor = database.getWritableDatabase().query(
                    "tracks INNER JOIN track_playlist ON tracks._id = track_playlist.track_id LEFT JOIN track_lyric ON tracks.track_id = track_lyric.track_id LEFT JOIN lyrics ON lyrics._id = track_lyric.lyric_id",
                    projection, selection, args,
                    "tracks.track_id",
                    null, null);

            if (null != cursor) {
                final TrackDatabase.TrackCursor trackCursor = new TrackDatabase.TrackCursor(cursor);
                // The cast throws at runtime unless getTracksToEnd returns an ArrayList.
                final ArrayList<Track> tracks = (ArrayList<Track>) trackCursor.getTracksToEnd();
                trackCursor.close();

                emitter.onSuccess(tracks);
            }
            emitter.onSuccess(new ArrayList<>(0));
        });
    }

    /**
     * Builds one multi-row INSERT of (playlist, row id, position) tuples with the numbers written
     * into the text. Positions advance for every input track, including tracks skipped for lack of
     * a row id. Example: playlist 7, row ids 10, none, 12, starting at 3 give (7, 10, 3), (7, 12,
     * 5). Returns null when no track qualifies.
     */
    private String buildInsertSql(long playlistId, List<Track> tracks, int newPosition) {
        final StringBuilder builder = new StringBuilder("INSERT INTO ")
                .append("track_playlist")
                .append(" (")
                .append("playlist_id")
                .append(", ")
                .append("track_id")
                .append(", ")
                .append("position")
                .append(") ")
                .append(" VALUES ");

        boolean hasValues = false;
        for (int i = 0; i < tracks.size(); i++) {
            Track track = tracks.get(i);
            // May insert the track into the tracks table as a side effect.
            if (ensureTrackId(track)) {
                if (hasValues) {
                    builder.append(", ");
                }
                builder.append("(")
                        .append(playlistId)
                        .append(", ")
                        .append(track.getRowId())
                        .append(", ")
                        .append(newPosition)
                        .append(")");
                hasValues = true;
            }
            newPosition++;
        }

        return hasValues ? builder.toString() : null;
    }

    /**
     * Keeps a positive row id. Otherwise it looks the track up by its track id, and failing that
     * inserts it. It returns false only when that insert fails.
     */
    private boolean ensureTrackId(Track track) {
        boolean result = false;
        if (track.getRowId() > 0) {
            result = true;
        } else {
            long trackId = database.findTrackRowId(track.getTrackId());
            if (trackId <= 0) {
                result = insertTrack(track);
            } else {
                track.setRowId(trackId);
                result = true;
            }
        }
        return result;
    }

    private boolean insertTrack(Track track) {
        final SQLiteDatabase db = database.getWritableDatabase();
        final ContentValues values = TrackDatabase.createTrackValues(track);
        // SQLiteDatabase.insert returns -1 on failure. That value is still stored on the track and
        // on the library copy, and the method reports false.
        final long rowId = db.insert("tracks", null, values);
        track.setRowId(rowId);

        updateTrackId(track.getTrackId(), rowId);
        return rowId > 0;
    }

    private void updateTrackId(long id, long rowId) {
        // Copies the new row id onto the in-memory library track with the same track id, which may
        // be a different object from the one just inserted.
        final Track track = TrackLibraryHolder.getInstance().findTrack(id);
        if (track != null) {
            track.setRowId(rowId);
        }
    }

    private int countPlaylistTracks(long playlistId) {
        final String query = "SELECT COUNT(*) "
                + " FROM " + "track_playlist"
                + " WHERE " + "playlist_id" + " = ? "
                + " ;";
        final SQLiteDatabase readableDatabase = database.getReadableDatabase();
        final Cursor cursor = readableDatabase.rawQuery(query, new String[]{String.valueOf(playlistId)});
        // -1 appears only if the cursor has no row; COUNT(*) returns one row, holding 0 for an
        // empty playlist.
        int count = -1;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    private void insertPlaylistTracks(final long playlistId, @NonNull final List<Track> tracks, final int newPosition) {
        // An empty list issues no statement. A list whose tracks all fail to resolve yields null
        // SQL and also issues nothing.
        if (tracks.size() != 0) {
            final SQLiteDatabase db = database.getWritableDatabase();
            final String sql = buildInsertSql(playlistId, tracks, newPosition);

            if (sql != null) {
                db.execSQL(sql);
            }
        }
    }

    @Override
    public void updatePlaylist(long playlistId, String name, boolean needDownload) {
        // Capacity 2 matches the two columns written; the null selection leaves targeting to the
        // playlist URI.
        final ContentValues values = new ContentValues(2);
        values.put("need_download", needDownload);
        values.put("name", name);
        resolver.update(PlaylistUris.playlistUri(playlistId), values, null, null);
    }

    @Override
    public void saveTracks(@NonNull List<Track> tracks) {
        // The initiator is set even when nothing gets saved because the cache is empty.
        Analytics.INSTANCE.setInitiator(PlaybackInitiator.APPLICATION);
        // Needs a prior cache() call; before it, or after clearCache(), nothing is written.
        if (cachedTracks != null && userInfo != null) {
            final SQLiteDatabase db = database.getWritableDatabase();
            db.beginTransaction();
            try {
                // The cached user id is the playlist id for both the delete and the insert.
                final long playlistId = userInfo.getUserId();

                final StringBuilder builder = new StringBuilder();
                final int tracksCount = cachedTracks.size();
                // Adds one placeholder per cached track, e.g. three tracks give "?,?,?". argv
                // holds the playlist id first, then the cached row ids in the same order.
                for (int i = 0; i < tracksCount; i++) {
                    boolean isLast = i == tracksCount - 1;
                    builder.append(isLast ? "?" : "?,");
                }

                String where = "playlist_id"
                        + " = ? AND " + "track_id"
                        + " IN (" + builder.toString() + ")";

                final String[] argv = new String[tracksCount + 1];
                argv[0] = String.valueOf(playlistId);
                for (int i = 0; i < tracksCount; i++) {
                    argv[i + 1] = String.valueOf(cachedTracks.get(i).getRowId());
                }

                // Deleting before counting makes new positions start after the links that remain.
                // If 10 links existed and 4 cached ones are removed, insertion starts at position
                // 7.
                resolver.delete(TrackPlaylistTable.CONTENT_URI, where, argv);
                insertPlaylistTracks(playlistId, tracks, countPlaylistTracks(playlistId) + 1);
                // Runs inside the transaction, after the new links and before the removal
                // bookkeeping.
                RecentItemsUpdate.update(App.getAppContext());

                // A track counts as removed when it is cached but absent from the new list, judged
                // by Track.equals. Playlist 1 also clears the favorite flag, playlist 4 disables
                // suggestion, and any other id only logs an event.
                if (cachedTracks != null && !tracks.equals(cachedTracks)) {
                    for (int i = 0; i < cachedTracks.size(); i++) {
                        Track track = cachedTracks.get(i);
                        if (!tracks.contains(track)) {
                            if (playlistId == 1L) {
                                database.setFavoriteFlag(track, false);
                                TrackAnalyticsEvent event = new TrackAnalyticsEvent(new TrackEventData(track, ActionTypeContext.USER, new OfflinePlaylist(playlistId), -1L), RemoveFromPlaylistEvent.INSTANCE);
                                eventBus.logEvent(event);
                            } else if (playlistId == 4L) {
                                database.setSuggestionEnabled(track, false);
                                TrackAnalyticsEvent event = new TrackAnalyticsEvent(new TrackEventData(track, ActionTypeContext.USER, new OfflinePlaylist(playlistId), -1L), RemoveFromFavoriteEvent.INSTANCE);
                                eventBus.logEvent(event);
                            } else {
                                TrackAnalyticsEvent event = new TrackAnalyticsEvent(new TrackEventData(track, ActionTypeContext.USER, new OfflinePlaylist(playlistId), -1L), RemoveOtherEvent.INSTANCE);
                                eventBus.logEvent(event);
                            }
                        }
                    }
                }

                // Reached only if nothing above threw. Otherwise endTransaction rolls back the
                // transaction and the exception is discarded.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public void deletePlaylist(final long playlistId) {
        resolver.delete(PlaylistUris.playlistUri(playlistId), null, null);
    }

    @Nullable
    @Override
    public PlaylistUserInfo getUserInfo() {
        return userInfo;
    }

    @Nullable
    @Override
    public List<Track> getCachedTracks() {
        return cachedTracks;
    }

    @Override
    public void cache(@NonNull PlaylistUserInfo info, @NonNull List<Track> tracks) {
        this.userInfo = info;
        // Copying the list means later changes to the caller's list don't alter the snapshot that
        // saveTracks compares against.
        this.cachedTracks = new ArrayList<>(tracks);
    }

    @Override
    public void clearCache() {
        this.userInfo = null;
        this.cachedTracks = null;
    }

    @Override
    public void updateFlags(long playlistId, int flags) {
        // Column values come from PlaylistUserInfoMapper; the update targets the playlist URI with
        // no extra selection.
        final ContentValues values = PlaylistUserInfoMapper.toFlagValues(flags);
        resolver.update(PlaylistUris.playlistUri(playlistId), values, null, null);
    }
}
