/*
 * Adds tracks to a playlist in two stages. It first fetches lyrics for every track, then opens one
 * write transaction and, for each track in turn, finds or inserts the track row, writes its lyric
 * rows and inserts a playlist link through the ContentResolver. Each step is an Rx source that
 * passes its outcome through TrackDatabase.endTransactionOrRun together with the subscriber's
 * disposed flag. The transaction is marked successful only when the whole stream completes, and it
 * is ended in doFinally in either case. As a side effect, cached Track objects in
 * TrackLibraryHolder receive their database row id, and needsDownload reads a single flag from the
 * playlist table.
 */
package app.playlist2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.app.data.source.TrackPlaylistMapper;

import app.data.TrackPlaylistTable;

import app.core.TrackDatabase;
import app.core.TrackPair;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import library.TrackLibraryHolder;

import links.PlaylistTrackLink;

import model.LyricEntry;

import app.lyrics.LyricsRepository;

import net.solnoto.core.model.LyricInfo;
import net.solnoto.core.model.Track;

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

    /**
     * Per-track chain: the row id from saveTrackRecord feeds the lyric writes, which pass the same
     * id on to the playlist link, so the result is the link outcome; an error at any step ends
     * this track's Single with that error.
     */
    @NonNull
    private Single<Boolean> saveTrackWithLyrics(
            @NonNull final Track track,
            final long playlistId,
            @NonNull final ArrayMap<Track, List<LyricEntry>> lyricsMap,
            @NonNull final SQLiteDatabase db) {
        return saveTrackRecord(db, track)
                .flatMap(trackId -> saveLyricsForTrack(db, trackId, track, lyricsMap))
                .flatMap(trackId -> linkTrackToPlaylist(db, trackId, playlistId));
    }

    @NonNull
    private Single<Long> saveTrackRecord(@NonNull final SQLiteDatabase db,
                                      @NonNull final Track track) {
        // switchIfEmpty subscribes to the insert only when the lookup found no row, so a track
        // that already has a row is not inserted again.
        return insertTrackRow(db, track)
                .switchIfEmpty(insertTrackIntoDb(db, track));
    }

    /**
     * Looks up an existing row for the track's id. A positive row id is stored on the cached track
     * and emitted; otherwise the Maybe completes empty, which makes saveTrackRecord fall back to
     * insertTrackIntoDb.
     */
    @NonNull
    private Maybe<Long> insertTrackRow(@NonNull final SQLiteDatabase db,
                                     @NonNull final Track track) {
        return Maybe.create(emitter -> {
            try {
                final long trackId = dbHelper.findTrackRowId(track.getId());
                if (trackId > 0) {
                    updateTrackRowId(track.getId(), trackId);
                    TrackDatabase.endTransactionOrRun(db,
                            emitter.isDisposed(),
                            () -> emitter.onSuccess(trackId));
                } else {
                    TrackDatabase.endTransactionOrRun(db, emitter.isDisposed(), emitter::onComplete);
                }
            } catch (Exception e) {
                TrackDatabase.endTransactionOrRun(db, emitter.isDisposed(), () -> emitter.onError(e));
            }
        });
    }

    /**
     * Returns null for a track whose lyrics are null or empty, and otherwise the lyric ids in list
     * order; callers treat null as nothing to fetch.
     */
    @Nullable
    private List<Long> lyricIdsOf(@NonNull final Track track) {
        final List<LyricInfo> lyricsInfo = track.getLyrics();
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
    private Single<Long> saveLyricsForTrack(@NonNull final SQLiteDatabase db,
                                         final long trackId,
                                         @NonNull final Track track,
                                         @NonNull
                                         final ArrayMap<Track, List<LyricEntry>> lyricsMap) {
        // concatArray over a single Completable simply waits for the lyric writes, then re-emits
        // trackId for the link step.
        return io.reactivex.rxjava3.core.Completable
                .concatArray(insertTrackLyrics(db, track, lyricsMap))
                .toSingleDefault(trackId);
    }

    @NonNull
    private Single<Boolean> linkTrackToPlaylist(
            @NonNull final SQLiteDatabase db,
            final long trackId,
            final long playlistId) {
        // Emits true when the link row is inserted and false when the insert violates a table
        // constraint, so a constraint clash is reported for that track without ending the batch;
        // any other exception becomes an error.
        return Single.create(emitter -> {
            final ContentValues values = TrackPlaylistMapper.toContentValues(
                    new PlaylistTrackLink(trackId, playlistId)
            );
            try {
                resolver.insert(TrackPlaylistTable.CONTENT_URI, values);
                TrackDatabase.endTransactionOrRun(db,
                        emitter.isDisposed(),
                        () -> emitter.onSuccess(true));
            } catch (SQLiteConstraintException constraint) {
                TrackDatabase.endTransactionOrRun(db,
                        emitter.isDisposed(),
                        () -> emitter.onSuccess(false));
            } catch (Exception e) {
                TrackDatabase.endTransactionOrRun(db, emitter.isDisposed(), () -> emitter.onError(e));
            }
        });
    }

    /**
     * Runs one lyrics fetch per track on the io scheduler, so fetches may overlap, and each worker
     * blocks for its own result. Tracks without lyric ids, and fetches that fail or return
     * nothing, produce null, which Maybe.fromCallable turns into no item, so those tracks are left
     * out of the map. Example: of three tracks, if only the second has lyrics, the map has one
     * entry.
     */
    @NonNull
    private Single<ArrayMap<Track, List<LyricEntry>>>
    collectLyricsByTrack(@NonNull final List<Track> tracks) {
        return Observable.fromIterable(tracks)
                .flatMapMaybe(track -> Maybe.fromCallable(() -> {
                    List<Long> lyricIds = lyricIdsOf(track);
                    if (lyricIds == null || lyricIds.size() <= 0) {
                        return null;
                    }
                    return lyricsSource.fetchWithFallback(lyricIds)
                            .map(lyrics -> new TrackPair<>(track, lyrics))
                            .onErrorComplete()
                            .blockingGet();
                }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()))
                .collectInto(
                        new ArrayMap<>(),
                        (enries, result) -> {
                            if (result != null) {
                                enries.put(result.first, result.second);
                            }
                        });
    }

    /**
     * Deferred so the database is opened and the transaction begun only on subscription, once per
     * subscriber; a failure while opening or beginning is delivered as an error instead of being
     * thrown.
     */
    @NonNull
    private Single<SQLiteDatabase> beginWriteTransaction() {
        return Single.defer(() -> {
            final SQLiteDatabase db;
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransactionNonExclusive();
            } catch (Exception e) {
                return Single.error(e);
            }
            return Single.just(db);
        });
    }

    @NonNull
    private Single<Long> insertTrackIntoDb(
            @NonNull final SQLiteDatabase db,
            @NonNull final Track track) {
        return Single.create(emitter -> {
            try {
                final ContentValues values = TrackDatabase.createTrackValues(track);
                // CONFLICT_REPLACE overwrites any row that clashes on a unique key; the returned
                // row id is then pushed onto the cached track and emitted.
                final long trackId = db.insertWithOnConflict("tracks", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                updateTrackRowId(track.getId(), trackId);
                TrackDatabase.endTransactionOrRun(db, emitter.isDisposed(), () -> emitter.onSuccess(trackId));
            } catch (Exception e) {
                TrackDatabase.endTransactionOrRun(db, emitter.isDisposed(), () -> emitter.onError(e));
            }
        });
    }

    @NonNull
    private io.reactivex.rxjava3.core.Completable insertLyricRows(
            @NonNull final SQLiteDatabase db,
            final long trackId,
            @NonNull final List<LyricEntry> entries) {
        // For each entry, writes the lyric row and then the track-to-lyric row, both replacing on
        // conflict; an exception stops the loop and errors the Completable.
        return io.reactivex.rxjava3.core.Completable.create(emitter -> {
            try {
                for (LyricEntry entry : entries) {
                    db.insertWithOnConflict("lyrics", null,
                            TrackDatabase.createLyricValues(entry),
                            SQLiteDatabase.CONFLICT_REPLACE);
                    db.insertWithOnConflict("track_lyric", null,
                            TrackDatabase.createTrackLyricValues(trackId, entry),
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
                TrackDatabase.endTransactionOrRun(db, emitter.isDisposed(), emitter::onComplete);
            } catch (Exception e) {
                TrackDatabase.endTransactionOrRun(db, emitter.isDisposed(), () -> emitter.onError(e)
                );
            }
        });
    }

    @NonNull
    private io.reactivex.rxjava3.core.Completable insertTrackLyrics(
            @NonNull final SQLiteDatabase db,
            @NonNull final Track track,
            @NonNull final ArrayMap<Track, List<LyricEntry>> lyricsMap) {
        // Tracks missing from the lyrics map complete at once with no writes, which covers every
        // track when the lyrics fetch failed.
        final List<LyricEntry> lyricEntries = lyricsMap.get(track);
        if (lyricEntries != null) {
            return insertLyricRows(db, track.getId(), lyricEntries);
        }
        return io.reactivex.rxjava3.core.Completable.complete();
    }

    /**
     * Copies the database row id onto the in-memory Track that TrackLibraryHolder holds for this
     * id, if any; with no cached track it does nothing.
     */
    private void updateTrackRowId(final long trackId, final long rowId) {
        final Track cachedTrack = TrackLibraryHolder.getInstance().findTrack(trackId);
        if (cachedTrack != null) {
            cachedTrack.setDbId(rowId);
        }
    }

    /**
     * Emits the tracks in list order, and routes each emission and the final completion through
     * endTransactionOrRun with the current disposed flag.
     */
    @NonNull
    private Observable<Track> emitTracks(
            @NonNull final List<Track> tracks,
            @NonNull final SQLiteDatabase db) {
        return Observable
                .<Track>create(emitter -> {
                    for (Track track : tracks) {
                        TrackDatabase.endTransactionOrRun(db,
                                emitter.isDisposed(),
                                () -> emitter
                                        .onNext(track));
                    }
                    TrackDatabase.endTransactionOrRun(db,
                            emitter.isDisposed(),
                            emitter::onComplete);
                });
    }

    @Override
    public Single<Boolean> addToPlaylist(@NonNull final Track track, final long playlistId) {
        // Wraps the bulk path in a one-element list; singleOrError expects exactly one pair, and
        // the Boolean is the link result, so false means the link insert hit a constraint.
        return addAllToPlaylist(Collections.singletonList(track), playlistId)
                .singleOrError()
                .map(pair -> pair.second);
    }

    @Override
    public Observable<TrackPair<Track, Boolean>>
    addAllToPlaylist(
            @NonNull final List<Track> tracks,
            final long playlistId) {
        // A failed lyrics lookup falls back to an empty map, so the tracks are still added, only
        // without lyrics.
        return collectLyricsByTrack(tracks)
                .onErrorReturnItem(new ArrayMap<>())
                .toObservable()
                .flatMap(lyricsMap -> beginWriteTransaction()
                        .toObservable()
                        .flatMap(db -> emitTracks(tracks, db)
                                .flatMap(
                                        track -> saveTrackWithLyrics(track, playlistId,
                                                lyricsMap, db)
                                                .map(addedId -> new TrackPair<>(track, addedId))
                                                .toObservable()
                                ).doOnComplete(() -> {
                                    // Marks success only after every track's chain has completed;
                                    // an error skips this step, so the endTransaction below rolls
                                    // back the rows written in this call. Both steps check
                                    // inTransaction first, so they do nothing when no transaction
                                    // is open.
                                    if (db.inTransaction())
                                        db.setTransactionSuccessful();
                                })
                                .doFinally(() -> {
                                    if (db.inTransaction())
                                        db.endTransaction();
                                }

                                )
                        ))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
    }

    @Override
    public Single<Boolean> needsDownload(long playlistId) {
        // Reads need_download for the playlist row whose _id matches and emits true only when that
        // column is 1; any other value, or no matching row, gives false. Errors are dropped once
        // the subscriber has disposed.
        return Single.create(emitter -> {
            try {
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
                        if (cursor.getInt(cursor.getColumnIndexOrThrow("need_download")) == 1) {
                            needsDownload = true;
                        }
                    }
                    cursor.close();
                }
                emitter.onSuccess(needsDownload);
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        });
    }
}
