package app.playlist2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.app.data.source.PurchaseMapper;

import app.data.TrackPlaylistTable;

import app.core.TrackDatabase;
import app.core.TrackPair;

import f70.h_2;
import f70.m_2;
import f70.t_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import library.TrackLibraryHolder;

import links.PlaylistTrackLink;

import model.LyricEntry;

import app.lyrics.LyricsRepository;

import net.solnoto.core.model.LyricInfo;
import net.solnoto.core.model.Track;

/**
 * Writes tracks, their lyrics and their playlist links inside one write transaction, opened and
 * closed in addAllToPlaylist.
 */
public class SqlPlaylistRepository implements PlaylistRepository {

    @NonNull
    private final TrackDatabase dbHelper;
    @NonNull
    private final LyricsRepository lyricsSource;
    @NonNull
    private final ContentResolver resolver;

    public SqlPlaylistRepository(
            @NonNull final ContentResolver resolver,
            @NonNull final TrackDatabase dbHelper,
            @NonNull final LyricsRepository lyricsSource) {
        this.dbHelper = dbHelper;
        this.resolver = resolver;
        this.lyricsSource = lyricsSource;
    }

    @NonNull
    private t_2<Boolean> saveTrackWithLyrics(
            @NonNull final Track track,
            final long playlistId,
            @NonNull final ArrayMap<Track, List<LyricEntry>> lyricsMap,
            @NonNull final SQLiteDatabase db) {
        // Order matters: track row, then lyrics, then the playlist link. The lyrics step passes
        // the same row id on to the link step.
        return saveTrackRecord(db, track)
                .l(trackId -> saveLyricsForTrack(db, trackId, track, lyricsMap))
                .l(trackId -> linkTrackToPlaylist(db, trackId, playlistId));
    }

    @NonNull
    private t_2<Long> saveTrackRecord(@NonNull final SQLiteDatabase db,
                                      @NonNull final Track track) {
        return insertTrackRow(db, track)
                .v(insertTrackIntoDb(db, track));
    }

    @NonNull
    private h_2<Long> insertTrackRow(@NonNull final SQLiteDatabase db,
                                     @NonNull final Track track) {
        return h_2.c(emitter -> {
            try {
                final long trackId = dbHelper.findTrackRowId(track.getId());
                // A row id above 0 means the track is already stored. The cached Track gets that
                // id and no new row is written here.
                if (trackId > 0) {
                    updateTrackRowId(track.getId(), trackId);
                    TrackDatabase.endTransactionOrRun(db,
                            emitter.d(),
                            () -> emitter.onSuccess(trackId));
                } else {
                    // The track has no row yet: completion is signalled with no value.
                    TrackDatabase.endTransactionOrRun(db, emitter.d(), emitter::onComplete);
                }
            } catch (Exception e) {
                TrackDatabase.endTransactionOrRun(db, emitter.d(), () -> emitter.onError(e));
            }
        });
    }

    @Nullable
    private List<Long> lyricIdsOf(@NonNull final Track track) {
        final List<LyricInfo> lyricsInfo = track.getLyrics();
        // Null or empty lyrics both give null, not an empty list.
        if (lyricsInfo == null || lyricsInfo.isEmpty()) {
            return null;
        }
        final List<Long> ids = new ArrayList<>();
        for (LyricInfo id : lyricsInfo) {
            ids.add(id.getId());
        }
        return ids;
    }

    @NonNull
    private t_2<Long> saveLyricsForTrack(@NonNull final SQLiteDatabase db,
                                         final long trackId,
                                         @NonNull final Track track,
                                         @NonNull
                                         final ArrayMap<Track, List<LyricEntry>> lyricsMap) {
        return f70.a_2
                .h(insertTrackLyrics(db, track, lyricsMap))
                .E(trackId);
    }

    @NonNull
    private t_2<Boolean> linkTrackToPlaylist(
            @NonNull final SQLiteDatabase db,
            final long trackId,
            final long playlistId) {
        return t_2.c(emitter -> {
            // The link row is written through the ContentResolver, not through the open db handle.
            final ContentValues values = PurchaseMapper.toContentValues(
                    new PlaylistTrackLink(trackId, playlistId)
            );
            try {
                resolver.insert(TrackPlaylistTable.CONTENT_URI, values);
                TrackDatabase.endTransactionOrRun(db,
                        emitter.d(),
                        () -> emitter.onSuccess(true));
            } catch (SQLiteConstraintException constraint) {
                TrackDatabase.endTransactionOrRun(db,
                        emitter.d(),
                        () -> emitter.onSuccess(false));
            } catch (Exception e) {
                TrackDatabase.endTransactionOrRun(db, emitter.d(), () -> emitter.onError(e));
            }
        });
    }

    @NonNull
    private t_2<ArrayMap<Track, List<LyricEntry>>>
    collectLyricsByTrack(@NonNull final List<Track> tracks) {
        // Runs before addAllToPlaylist opens the write transaction, so lyric lookups do not happen
        // while it is open.
        return m_2.R(tracks)
                .O(track -> h_2.j(() -> {
                    List<Long> lyricIds = lyricIdsOf(track);
                    if (lyricIds == null || lyricIds.size() <= 0) {
                        return null;
                    }
                    return lyricsSource.getLyrics(lyricIds)
                            .m(lyrics -> new TrackPair<>(track, lyrics))
                            .o()
                            .b();
                }).s(b80.a_2.b()))
                .h(
                        new ArrayMap<>(),
                        (enries, result) -> {
                            // Null results, from tracks with no lyric ids, are skipped.
                            if (result != null) {
                                // Keyed by Track, so the lookup in insertTrackLyrics depends on
                                // Track equality. A track that appears twice keeps only its last
                                // entries.
                                enries.put(result.first, result.second);
                            }
                        });
    }

    @NonNull
    private t_2<SQLiteDatabase> beginWriteTransaction() {
        return t_2.d(() -> {
            final SQLiteDatabase db;
            // A failure to open the db or begin the transaction is delivered as an error instead
            // of being thrown.
            try {
                db = dbHelper.getWritableDatabase();
                // Non-exclusive, so in WAL mode other connections can keep reading during the
                // batch.
                db.beginTransactionNonExclusive();
            } catch (Exception e) {
                return t_2.j(e);
            }
            return t_2.q(db);
        });
    }

    @NonNull
    private t_2<Long> insertTrackIntoDb(
            @NonNull final SQLiteDatabase db,
            @NonNull final Track track) {
        return t_2.c(emitter -> {
            try {
                final ContentValues values = TrackDatabase.createTrackValues(track);
                // REPLACE deletes a conflicting row and inserts a new one, so the returned id is
                // pushed to the cached Track.
                final long trackId = db.insertWithOnConflict("tracks", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                updateTrackRowId(track.getId(), trackId);
                TrackDatabase.endTransactionOrRun(db, emitter.d(), () -> emitter.onSuccess(trackId));
            } catch (Exception e) {
                TrackDatabase.endTransactionOrRun(db, emitter.d(), () -> emitter.onError(e));
            }
        });
    }

    @NonNull
    private f70.a_2 insertLyricRows(
            @NonNull final SQLiteDatabase db,
            final long trackId,
            @NonNull final List<LyricEntry> entries) {
        return f70.a_2.j(emitter -> {
            try {
                // Each entry writes its lyric row and then its track link row. REPLACE makes
                // adding the same lyrics again overwrite them instead of failing.
                for (LyricEntry entry : entries) {
                    db.insertWithOnConflict("lyrics", null,
                            TrackDatabase.createLyricValues(entry),
                            SQLiteDatabase.CONFLICT_REPLACE);
                    db.insertWithOnConflict("track_lyric", null,
                            TrackDatabase.createTrackLyricValues(trackId, entry),
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
                TrackDatabase.endTransactionOrRun(db, emitter.d(), emitter::onComplete);
            } catch (Exception e) {
                TrackDatabase.endTransactionOrRun(db, emitter.d(), () -> emitter.onError(e)
                );
            }
        });
    }

    @NonNull
    private f70.a_2 insertTrackLyrics(
            @NonNull final SQLiteDatabase db,
            @NonNull final Track track,
            @NonNull final ArrayMap<Track, List<LyricEntry>> lyricsMap) {
        final List<LyricEntry> lyricEntries = lyricsMap.get(track);
        // Tracks absent from lyricsMap skip the lyric insert.
        if (lyricEntries != null) {
            return insertLyricRows(db, track.getId(), lyricEntries);
        }
        return f70.a_2.g();
    }

    private void updateTrackRowId(final long trackId, final long rowId) {
        // Only the in-memory copy held by TrackLibraryHolder is updated, and only if that copy
        // exists.
        final Track cachedTrack = TrackLibraryHolder.getInstance().findTrack(trackId);
        if (cachedTrack != null) {
            cachedTrack.setDbId(rowId);
        }
    }

    @NonNull
    private m_2<Track> emitTracks(
            @NonNull final List<Track> tracks,
            @NonNull final SQLiteDatabase db) {
        return m_2
                .<Track>q(emitter -> {
                    // Emits the tracks in list order.
                    for (Track track : tracks) {
                        TrackDatabase.endTransactionOrRun(db,
                                emitter.d(),
                                () -> emitter
                                        .onNext(track));
                    }
                    TrackDatabase.endTransactionOrRun(db,
                            emitter.d(),
                            emitter::onComplete);
                });
    }

    @Override
    public t_2<Boolean> addToPlaylist(@NonNull final Track track, final long playlistId) {
        // A single track goes through the batch path; the result is the Boolean from its pair.
        return addAllToPlaylist(Collections.singletonList(track), playlistId)
                .e0()
                .r(pair -> pair.second);
    }

    @Override
    public m_2<TrackPair<Track, Boolean>>
    addAllToPlaylist(
            @NonNull final List<Track> tracks,
            final long playlistId) {
        return collectLyricsByTrack(tracks)
                .t(new ArrayMap<>())
                .C()
                .I(lyricsMap -> beginWriteTransaction()
                        .C()
                        .I(db -> emitTracks(tracks, db)
                                .I(
                                        track -> saveTrackWithLyrics(track, playlistId,
                                                lyricsMap, db)
                                                .r(addedId -> new TrackPair<>(track, addedId))
                                                .C()
                                ).B(() -> {
                                    // The inTransaction checks skip both calls if the transaction
                                    // is already closed. endTransaction without
                                    // setTransactionSuccessful rolls the batch back.
                                    if (db.inTransaction())
                                        db.setTransactionSuccessful();
                                })
                                .A(() -> {
                                    if (db.inTransaction())
                                        db.endTransaction();
                                }

                                )
                        ))
                .j0(b80.a_2.b());
    }

    @Override
    public t_2<Boolean> needsDownload(long playlistId) {
        return t_2.c(emitter -> {
            try {
                // A plain read with no transaction.
                final SQLiteDatabase db = dbHelper.getReadableDatabase();
                final Cursor cursor = db.query(
                        "playlist",
                        new String[]{"need_download"},
                        "_id = ? ",
                        new String[]{String.valueOf(playlistId)},
                        null,
                        null,
                        null
                );
                boolean needsDownload = false;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Only the value 1 counts. A missing row or any other value gives false.
                        if (cursor.getInt(cursor.getColumnIndexOrThrow("need_download")) == 1) {
                            needsDownload = true;
                        }
                    }
                    cursor.close();
                }
                emitter.onSuccess(needsDownload);
            } catch (Exception e) {
                if (!emitter.d()) {
                    emitter.onError(e);
                }
            }
        });
    }
}
