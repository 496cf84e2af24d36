/*
 * Adds tracks to playlists through the repository and, for each add it reports as successful,
 * flags backup data as changed, logs an analytics event chosen by playlist id and may start a
 * download. Single adds are tagged USER and batch adds AUTO. Both paths pass through
 * addTrackToPlaylist, whose Completable must finish before the result is emitted, and tracks that
 * were not added get no side effects.
 */
package app.playlist3

import android.annotation.SuppressLint
import androidx.collection.ArrayMap
import playback.AnalyticsLogger
import playback.PlaylistEventKind
import playback.PlaylistEventType
import playback.TrackAnalyticsEvent
import playback.TrackEventData
import playback.TrackEventKind
import app.domain.interactors.BillingStatusChecker
import com.app.App
import com.zina.api.stats.eventconsumer.statsevent.ActionTypeContext
import constraints.TrackConstraintHelper
import app.core.DownloadController
import db.BackupManager2
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import net.solnoto.core.model.Track
import app.playback.Analytics
import app.playback.PlaybackInitiator
import app.playlist2.PlaylistRepository
import playlists.PlaylistContentInteractor
import library.TrackLibraryHolder

class PlaylistTrackAdder(
    private val playlistContentRepository: PlaylistRepository,
    private val checkPremiumUseCase: BillingStatusChecker,
    private val backupManager: BackupManager2,
    private val trackConstraintHelper: TrackConstraintHelper,
    private val analyticsLogger: AnalyticsLogger
) : PlaylistContentInteractor {

    /**
     * Emits the repository's add result only after the follow-up Completable completes; an error
     * from the download check fails this Single even though the repository reported the add.
     */
    @SuppressLint("CheckResult")
    override fun addTrack(track: Track, playlistId: Long): Single<Boolean> =
        playlistContentRepository.addToPlaylist(track, playlistId)
            .flatMap { isAdded ->
                addTrackToPlaylist(track, playlistId, isAdded, ActionTypeContext.USER).toSingleDefault(isAdded)
            }

    /**
     * Each (track, added) pair is processed, re-emitted and collected into an ArrayMap keyed by
     * track; if the same track is emitted twice, the later value replaces the earlier one.
     */
    override fun addTracks(tracks: List<Track>, playlistId: Long): Single<ArrayMap<Track, Boolean>> =
        playlistContentRepository.addAllToPlaylist(tracks, playlistId)
            .flatMap { trackAddPair ->
                val track = trackAddPair.first
                val isAdded = trackAddPair.second

                // andThen re-emits the pair only after the follow-up completes, so an error there
                // ends the stream before the map is built.
                addTrackToPlaylist(track, playlistId, isAdded, ActionTypeContext.AUTO).andThen(
                    Observable.just(
                        trackAddPair
                    )
                )
            }
            .collectInto(ArrayMap<Track, Boolean>()) { trackResults, trackAddPair ->
                trackResults.put(trackAddPair.first, trackAddPair.second)
            }

    /**
     * Only non-local tracks not already READY whose constraint status equals 1 get the
     * needsDownload query.
     */
    private fun canDownload(track: Track): Boolean =
        !track.isLocal()
            && track.getDownloadState() != Track.DownloadState.READY
            && trackConstraintHelper.getConstraintStatus(track) == 1

    private fun trackAddEvent(
        playlistId: Long,
        track: Track,
        actionTypeContext: ActionTypeContext,
    ) {
        // The application is the initiator of these changes; each event below reports the place
        // from Analytics.source(), as TrackDatabase's removal events do.
        Analytics.setInitiator(PlaybackInitiator.APPLICATION)
        // Playlists 1 and 4 are built-in lists that also flag the cached track
        if (playlistId == 1L) {
            // Both the passed object and the library's cached copy are flagged, because the
            // library lookup is done separately by id.
            track.setFavorite(true)
            markTrackAsFavorite(track.id.toLong())
            analyticsLogger.logEvent(
                TrackAnalyticsEvent(
                    TrackEventData(
                        track,
                        actionTypeContext,
                        Analytics.source(),
                        -1
                    ),
                    PlaylistEventType
                )
            )
        } else if (playlistId == 4L) {
            // Only the cached library copy is marked, and the event uses TrackEventKind.
            markTrackAsPlayed(track.id.toLong())
            analyticsLogger.logEvent(
                TrackAnalyticsEvent(
                    TrackEventData(
                        track,
                        actionTypeContext,
                        Analytics.source(),
                        -1
                    ),
                    TrackEventKind
                )
            )
        } else {
            analyticsLogger.logEvent(
                TrackAnalyticsEvent(
                    TrackEventData(
                        track,
                        actionTypeContext,
                        Analytics.source(),
                        -1
                    ),
                    PlaylistEventKind
                )
            )
        }
    }

    private fun addTrackToPlaylist(
        track: Track,
        playlistId: Long,
        addToPlaylistResult: Boolean,
        actionTypeContext: ActionTypeContext,
    ): io.reactivex.rxjava3.core.Completable =
        if (addToPlaylistResult) {
            // These run when addTrackToPlaylist is called inside flatMap, not when the Completable
            // is subscribed, so backup flagging and the event happen even if the download check
            // later errors.
            backupManager.dataChanged()
            trackAddEvent(playlistId, track, actionTypeContext)

            if (canDownload(track)) {
                // The playlist's needsDownload answer is handed to backupTrack; ignoreElement
                // drops it so only completion or error reaches the caller.
                playlistContentRepository.needsDownload(playlistId)
                    .doOnSuccess { shouldBackup -> backupTrack(track, shouldBackup) }.ignoreElement()
            } else {
                io.reactivex.rxjava3.core.Completable.complete()
            }
        } else {
            io.reactivex.rxjava3.core.Completable.complete()
        }

    private fun backupTrack(track: Track, shouldDownload: Boolean) {
        if (shouldDownload) {
            DownloadController.startTrackDownload(
                App.getAppContext(),
                track, backupManager,
                Analytics.source(),
                checkPremiumUseCase.isBillingAvailable()
            )
        }
    }

    /**
     * Safe calls make these no-ops when TrackLibraryHolder has no track with the id.
     */
    private fun markTrackAsPlayed(id: Long) = TrackLibraryHolder.getInstance().getTrack(id)?.setPlayed(true)

    private fun markTrackAsFavorite(id: Long) = TrackLibraryHolder.getInstance().getTrack(id)?.setFavorite(true)

}
