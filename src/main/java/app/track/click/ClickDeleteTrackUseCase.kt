/*
 * Deletes a track on user request. Once the interactor confirms removal, it broadcasts the change,
 * runs a backup, clears the track's download state and files, then drops the track from the play
 * queue. Nothing else runs when the interactor reports failure.
 */
package app.track.click

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import provider.AppProvider
import db.BackupManager2
import app.domain.interactors.TrackInteractor
import app.lyrics.LyricsRemoteSource
import app.lyrics.LyricsRepository
import app.lyrics.ResolverLyricsStore
import net.solnoto.core.model.Track
import playqueue.PlayQueueRepository
import trackfiles.TrackFileDeleter

internal class ClickDeleteTrackUseCase(
    private val backupManager: BackupManager2,
    private val trackInteractor: TrackInteractor,
    private val playQueueRepository: PlayQueueRepository,
) : DeleteTrackUseCase {

    /**
     * Marks the Track as NOT_STARTED, deletes its files and broadcasts its key so listeners can
     * drop it. The local path is cleared only afterwards, so the deleter still receives the track
     * with its path set.
     */
    private fun resetTrackState(track: Track, context: Context) {
        track.setDownloadState(Track.DownloadState.NOT_STARTED)
        deleteTrackFiles(track, context)

        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.p74.playerTRACK_STATUS_CHANGED").putExtra("removeTrack", track.getTrackKey()))
        track.setLocalPath("")
    }

    private fun deleteTrackFiles(track: Track, context: Context) {
        // Each call builds a new TrackFileDeleter and lyrics repository from the app provider's
        // content resolver, lyrics cache and track file storage.
        TrackFileDeleter(LyricsRepository(LyricsRemoteSource(), ResolverLyricsStore(AppProvider.from(context).contentResolver), AppProvider.from(context).getLyricsCache()), AppProvider.from(context).getTrackFileStorage()).delete(track)
    }

    override suspend fun clickedOnDeleteTrack(track: Track, context: Context) {
        if (!trackInteractor.deleteTrack(context, track)) return
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.p74.playerPLAYER_STATUS_CHANGED_IN_LIST_FRAGMENT").putExtra("delete_track", true))

        backupManager.backup()
        resetTrackState(track, context)
        playQueueRepository.removeTrack(track)
    }
}
