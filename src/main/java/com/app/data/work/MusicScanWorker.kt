/*
 * Syncs the device's audio library into the track repository as a background WorkManager job.
 * doWork runs on the IO dispatcher and first scans the app's external Music folder. If the network
 * is available, it then queries MediaStore and wraps the cursor in a TrackCursor. Each readable
 * row is handed to processTrack in its own child coroutine. Those coroutines share AtomicInteger
 * counters for saved, restored and processed tracks. Afterwards the worker refreshes downloaded
 * tracks, broadcasts a playlist refresh when anything changed, and runs a periodic database
 * update; it always reports success.
 */
package com.app.data.work

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.provider.MediaStore
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.p74.player.R
import app.core.AppPreferences
import app.core.TrackDatabase
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.solnoto.core.model.Track
import provider.AppProvider
import app.track2.TrackRepository
import scanning.EncodedFilesScanner
import app.common.NetworkUtils

internal class MusicScanWorker(
    private val findEncodedFiles: EncodedFilesScanner,
    private val trackRepository: TrackRepository,
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Selects all columns of entries flagged as music whose duration exceeds 10000 ms (the two
     * string pieces concatenate), ordered from the oldest modification date.
     */
    private fun queryAudio(): Cursor? {
        return context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null,
            MediaStore.Audio.Media.IS_MUSIC + " AND " + MediaStore.Audio.Media.DURATION + " > 10" + "000",
            null,
            MediaStore.Audio.Media.DATE_MODIFIED + " ASC")
    }

    private fun isNotExcludedPath(trackPath: String): Boolean {
        // The folder is everything before the last '/', lowercased. For example,
        // "/storage/Music/Call Rec/a.mp3" gives "/storage/music/call rec", which contains "call"
        // and "rec", so the track is excluded. Matching is by substring, so "records" or
        // "soundtracks" are excluded too.
        val trackFolder = trackPath.take(trackPath.lastIndexOf('/'))
            .lowercase()
        var notExcluded = true
        for (excluded in EXCLUDED_FOLDER_NAMES) {
            notExcluded = if (trackFolder.contains(excluded)) {
                false
            } else {
                notExcluded
            }
        }

        return notExcluded
    }

    /**
     * Has a side effect: when the stored stamp is older than 72 hours, it writes the current time
     * and returns true, so each true result restarts the interval.
     */
    private fun shouldRescan(): Boolean {
        val updateTimestamp = AppPreferences.getUpdateTimeOfServiceTracks(context)
        val now = System.currentTimeMillis()
        return if (updateTimestamp < now - RESCAN_INTERVAL_MS) {
            AppPreferences.setUpdateTimeOfServiceTracks(context, now)
            true
        } else {
            false
        }
    }

    private suspend fun processTrack(track: Track,
                                     trackSaved: AtomicInteger,
                                     trackRestored: AtomicInteger) {
        // Tracks in excluded folders, and entries whose file no longer exists on disk, are ignored
        // without counting.
        if (!isNotExcludedPath(track.localPath) || !File(track.localPath).isFile) return;
        val trackInDb = trackRepository.getTrackById(track.id)
        when {
            // A known id with a new path is refreshed and counted as restored; a known id with the
            // same path goes to deleteTrackIfSmallLibrary.
            trackInDb != null -> {
                if (trackInDb.localPath != track.localPath) {
                    // Добавляем ссылку на найденный трек
                    trackRepository.refreshTrack(track)
                    trackRestored.incrementAndGet()
                } else {
                    deleteTrackIfSmallLibrary(track)
                }
            }
            else -> {
                // An unknown id is added, then updated, and counted as saved.
                trackRepository.addTrack(track)
                trackRepository.updateTrack(track)
                trackSaved.incrementAndGet()
            }
        }
    }

    /**
     * Does nothing when getExternalFilesDir returns null.
     */
    private suspend  fun scanExternalMusic(){
        context.getExternalFilesDir(null)?.let {
            findEncodedFiles.scanTracks(it.absolutePath + "/Music", context)
        }
    }

    /**
     * Observers of this work read the progress under these two keys.
     */
    private suspend fun reportProgress(currentProgress: Int,maxProgress: Int){
        setProgress(Data.Builder()
            .putInt("key_current_value_progress", currentProgress)
            .putInt("key_max_value_progress", maxProgress)
            .build())
    }

    private fun showScanResult(context: Context,result :Int) {
        // The toast appears only for a positive count; pluralString picks word forms by count for
        // both "found" and "track".
        if(result>0) {
            NetworkUtils.showToast(AppProvider.getString(context,  R.string.found_tracks) + " " + NetworkUtils.pluralString(result,
                    R.string.found, R.string.founds, R.string.founds2) + " " + result + NetworkUtils.pluralString(result,
                    R.string.track, R.string.tracks, R.string.tracks2))
        }
    }

    private suspend fun deleteTrackIfSmallLibrary(track: Track){
        // Removal happens only while the start count for the current version is 3 or less.
        if(AppPreferences.getAppStartCountForCurrentVersion(context)<=3) trackRepository.removeTrack(track)
    }

    /**
     * The counters are atomic because the per-track coroutines run in parallel on the IO
     * dispatcher. The result is saved plus restored; with 5 saved and 2 restored it returns 7,
     * while the toast reports 5.
     */
    private suspend fun updateOrRestoreTracks(mediaCursor: Cursor): Int {
        val trackSaved = AtomicInteger()
        val trackRestored = AtomicInteger()
        val progress = AtomicInteger()
        val trackDbTable = TrackDatabase.TrackCursor(mediaCursor)
        val syncJobs: MutableList<Job> = ArrayList()
        withContext(Dispatchers.IO){
            // An empty cursor is closed and the method returns 0 without reporting progress.
            if (!trackDbTable.moveToFirst()) {
                trackDbTable.close()
                return@withContext
            }
            val maxProgress = trackDbTable.count
            reportProgress(0,maxProgress)
            do {
                val track = trackDbTable.readMediaStoreTrack()
                if (track != null) {
                    syncJobs.add(
                        launch() {
                            try {
                                processTrack(track, trackSaved, trackRestored)
                            } catch (ignore: Exception) {
                                // Do nothing
                            } finally {
                                // Runs in finally, so progress still reaches maxProgress when a
                                // track throws.
                                reportProgress(progress.incrementAndGet(),maxProgress)
                            }}
                    )
                }
            } while (trackDbTable.moveToNext())
            trackDbTable.close()
        }
        for (syncJob in syncJobs) {
            syncJob.join()
        }
        showScanResult(context,trackSaved.get())
        return trackSaved.get() + trackRestored.get()
    }

    private suspend fun scanIfDue() {
        // Counts as a first start only when this version's start count is exactly 1.
        val firstStart = AppPreferences.getAppStartCountForCurrentVersion(context) == 1
        // Evaluated every time so the rescan timestamp stays up to date
        val rescanDue = shouldRescan()
        if (firstStart || rescanDue)
                 trackRepository.updateDatabaseTrackTable()
    }

    override  suspend fun doWork(): ListenableWorker.Result {
        withContext(Dispatchers.IO){
            try {
                scanExternalMusic()
                // Without a network, MediaStore is not read at all, though the external folder
                // scan has already run.
                if(!NetworkUtils.isNetworkAvailable()) return@withContext ListenableWorker.Result.success()
                val mediaCursor = queryAudio()
                if (mediaCursor != null) {
                    val updated = updateOrRestoreTracks(mediaCursor)
                    trackRepository.refreshDownloadedTracks()
                    // Listeners are told to reload the local playlist only when at least one track
                    // was saved or restored.
                    if (updated > 0) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(
                            Intent("com.p74.playerNEED_REFRESH_LOCAL_PLAY_LIST")
                        )
                    }
                    mediaCursor.close()
                }
                scanIfDue()
            } catch (ignore:Exception) {
            }

        }
        // Reached in every case, because exceptions inside the block are caught.
        return ListenableWorker.Result.success()
    }

companion object {
        private val EXCLUDED_FOLDER_NAMES =
            arrayOf("sound", "rec", "call", "voice")
        /**
         * 72 * 3600 * 1000 = 259,200,000 ms, which is three days and fits in an Int.
         */
        private const val RESCAN_INTERVAL_MS = 72 * 3600 * 1000
    }}
