/*
 * Starting a track download takes an Rx pipeline. The track is marked queued and upserted through
 * TrackDatabase to get an id, its lyrics are fetched and inserted through the lyrics content
 * provider, and then DownloadService is asked to enqueue it. Running pipelines are kept in a
 * static map keyed by Track, so a new start or a cancel can dispose the old one. The result is
 * handled on the main thread: a failed start or an error resets the track's state and saves it
 * through a lazily built TrackStateUpdater. The lyrics repository and store are static singletons
 * created on first use.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import app.download.DownloadManager;
import app.lyrics.LyricsRemoteSource;
import app.lyrics.LyricsRepository;
import app.lyrics.ResolverLyricsStore;
import app.playback.PlayerState;
import provider.AppProvider;
import model.LyricEntry;
import app.tracks.TrackStateUpdater;

import com.app.App;
import com.app.download.DownloadService;
import com.app.lyrics.LyricsContentProvider;

import db.BackupManager2;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.solnoto.core.model.LyricInfo;
import net.solnoto.core.model.Track;

public class DownloadController {
    /**
     * Built once on first use from the application's content resolver and file helper, then shared
     * by every call.
     */
    private static LyricsRepository lyricsRepository;
    private static TrackStateUpdater lyricsStore;
    /**
     * Holds at most one running pipeline per Track, as the map compares keys. Entries are removed
     * when a pipeline finishes, fails or is cancelled.
     */
    private static Map<Track, Disposable> downloadJobs;

    private static io.reactivex.rxjava3.core.Completable downloadLyrics(
            @NonNull Context context,
            @NonNull Track track
    ) {
        // A track with no lyric entries gets null here and completes at once, so the download
        // still goes ahead without lyrics.
        List<Long> ids = getLyricIds(track);
        if (ids != null) {
            // An error from the fetch or the inserts propagates into the Single in
            // prepareDownload, so a lyric failure makes the whole start fail.
            return getLyricsRepository(context).fetchWithFallback(ids)
                    .flatMapCompletable(lyrics -> insertLyrics(context, track, lyrics).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()));
        }
        return io.reactivex.rxjava3.core.Completable.complete();
    }

    public static void cancelDownload(@NonNull Context context, @NonNull Track track) {
        Disposable runningDownload = getDownloadJobs().get(track);
        // Only a live pipeline is disposed and removed; DownloadService.cancel runs either way, so
        // a download already handed to the service is cancelled too.
        if (runningDownload != null && !runningDownload.isDisposed()) {
            runningDownload.dispose();
            getDownloadJobs().remove(track);
        }
        DownloadService.cancel(context, track);
    }

    private static Single<Boolean> prepareDownload(
            @NonNull Context context,
            @NonNull Track track,
            boolean isSubscriptionValid,
            @NonNull Track.DownloadState previousState,
            @NonNull PlayerState playerState
    ) {
        return checkDownloadState(track, previousState)
                .flatMap(id -> {
                    // Only a positive id from the upsert counts as a real start. -1 from
                    // checkDownloadState, or 0 or less from the database, gives false, and the
                    // subscriber resets the track to NOT_STARTED.
                    if (id > 0) {
                        // Lyrics are inserted before the service is asked to enqueue, so the
                        // service starts only after they are stored or when the track had none.
                        return downloadLyrics(context, track)
                                .toSingleDefault(id)
                                .flatMap(result -> {
                                    DownloadService.enqueue(context, track, playerState,
                                            isSubscriptionValid);
                                    DownloadService.applyDownloadSettings(context,
                                            DownloadManager.getInstance(context).getDownloadSettings());
                                    return Single.just(true);
                                });
                    }
                    return Single.just(false);
                });
    }

    private static Single<Long> checkDownloadState(@NonNull Track track, @NonNull Track.DownloadState previousState) {
        // A track that was already QUEUED_FOR_DOWNLOAD is not stored again; -1 makes
        // prepareDownload report that no download was started.
        if (previousState == Track.DownloadState.QUEUED_FOR_DOWNLOAD) {
            return Single.just(-1L);
        }
        return markQueuedForDownload(track);
    }

    public static void startTrackDownload(
            @NonNull Context context,
            @NonNull Track track,
            @NonNull BackupManager2 backupManager,
            @NonNull PlayerState playerState,
            boolean isSubscriptionValid
    ) {
        Track.DownloadState state = track.getDownloadState();
        // Returns early so a second tap on a queued track starts no second pipeline.
        if (state == Track.DownloadState.QUEUED_FOR_DOWNLOAD) {
            return;
        }
        Disposable existingJob = getDownloadJobs().get(track);
        if (existingJob != null) {
            // Disposing any leftover pipeline first keeps two pipelines for the same track from
            // running and reporting at once.
            existingJob.dispose();
        }
        // The state is set before the pipeline runs, while the earlier state saved in state is
        // what prepareDownload checks.
        track.setDownloadState(Track.DownloadState.QUEUED_FOR_DOWNLOAD);
        Disposable downloadJob =
                prepareDownload(
                        context,
                        track,
                        isSubscriptionValid,
                        state,
                        playerState
                )
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(isDownloadStarted -> {
                            // On false the progress and state are cleared and saved through the
                            // lyrics store. On true, backupManager.onDownloadStarted() is called
                            // instead.
                            if (!isDownloadStarted) {
                                track.setDownloadProgress(0);
                                track.setDownloadState(Track.DownloadState.NOT_STARTED);
                                getLyricsStore(context).update(track);
                            } else {
                                backupManager.onDownloadStarted();
                            }
                            getDownloadJobs().remove(track);
                        }, error -> {
                            // On any error the track is marked FAILED_LAST_DOWNLOAD with progress
                            // 0 and saved, so the UI does not keep showing it as queued.
                            getDownloadJobs().remove(track);
                            track.setDownloadState(
                                    Track.DownloadState.FAILED_LAST_DOWNLOAD);
                            track.setDownloadProgress(0);
                            track.setDownloadState(
                                    Track.DownloadState.FAILED_LAST_DOWNLOAD);
                            getLyricsStore(context).update(track);
                        });
        // Stored after subscribe so cancelDownload and a later start can find and dispose this
        // pipeline.
        getDownloadJobs().put(track, downloadJob);
    }


    private static Map<Track, Disposable> getDownloadJobs() {
        if (downloadJobs == null) {
            // Created on first use; ArrayMap keeps the map small for the few downloads usually
            // running.
            downloadJobs = new ArrayMap<>();
        }
        return downloadJobs;
    }

    private static LyricsRepository getLyricsRepository(Context context) {
        if (lyricsRepository == null) {
            App application = AppProvider.getApp(context);
            lyricsRepository = new LyricsRepository(
                    new LyricsRemoteSource(),
                    new ResolverLyricsStore(application.getContentResolver()),
                    application.getFileHelper());
        }
        return lyricsRepository;
    }

    @Nullable
    private static List<Long> getLyricIds(@NonNull Track track) {
        List<LyricInfo> lyricInfos = track.getLyrics();
        if (lyricInfos == null || lyricInfos.isEmpty()) {
            return null;
        }
        List<Long> ids = new ArrayList<>();
        for (LyricInfo lyricInfo : lyricInfos) {
            ids.add(lyricInfo.getId());
        }
        return ids;
    }


    /**
     * Built after the lyrics repository, which it reuses, together with the application's cache
     * holder.
     */
    private static TrackStateUpdater getLyricsStore(Context context) {
        if (lyricsStore == null) {
            App application = AppProvider.getApp(context);
            lyricsStore = new TrackStateUpdater(
                    getLyricsRepository(context), application.getCacheHolder()
            );
        }
        return lyricsStore;
    }

    public static io.reactivex.rxjava3.core.Completable insertLyrics(
            @NonNull
                    Context context,
            @NonNull Track track, @NonNull List<LyricEntry> lyricEntryList
    ) {
        return io.reactivex.rxjava3.core.Completable.create(emitter -> {
            // If the subscriber is already disposed, nothing is inserted and no completion is
            // sent.
            if (!emitter.isDisposed()) {
                // Each entry gets two inserts: the lyric row, and a row linking it to the track's
                // id. An empty list inserts nothing and completes at once.
                for (int i = 0; i < lyricEntryList.size(); i++) {
                    context
                            .getContentResolver()
                            .insert(LyricsContentProvider.LYRICS_CONTENT_URI,
                                    TrackDatabase.createLyricValues(lyricEntryList.get(i)));
                    context
                            .getContentResolver()
                            .insert(LyricsContentProvider.TRACK_LYRICS_CONTENT_URI,
                                    TrackDatabase.createTrackLyricValues(track.getId(), lyricEntryList.get(i)));
                }
                emitter.onComplete();
            }
        });
    }

    private static Single<Long> markQueuedForDownload(@NonNull Track track) {
        return Single.create(emitter -> {
            if (!emitter.isDisposed()) {
                // Setting the state before the upsert means the stored row records the track as
                // queued.
                track.setDownloadState(Track.DownloadState.QUEUED_FOR_DOWNLOAD);
                // The id returned by upsertTrack becomes the Single's value; prepareDownload
                // treats only a positive id as success.
                emitter.onSuccess(
                        TrackDatabase.getInstance()
                                .upsertTrack(
                                        track
                                )
                );
            }
        });
    }

    /**
     * The same as startTrackDownload, under the name the click handlers call it by.
     */
    public static void startDownload(
            @NonNull Context context,
            @NonNull Track track,
            @NonNull BackupManager2 backupManager,
            @NonNull PlayerState playerState,
            boolean isSubscriptionValid
    ) {
        startTrackDownload(context, track, backupManager, playerState, isSubscriptionValid);
    }
}
