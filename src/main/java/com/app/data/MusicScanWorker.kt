/*
 * Scans device storage and the system audio catalogue for music, syncs the results into the track
 * repository, and reports progress as a background WorkManager job. doWork first runs the file
 * scanner on every storage device. It then queries MediaStore for music longer than 10000 ms,
 * turns each row into a Track and handles each one in its own async coroutine, counting new and
 * restored tracks in shared atomic counters. Afterwards it removes missing tracks, broadcasts a
 * playlist refresh if anything changed, and may rebuild the track table. The job reports success
 * even when a step throws.
 */
package com.app.data

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import b5.TrackRepository
import net.solnoto.core.model.Track
import com.p74.player.R
import g0.KeyboardUtils
import com.app.Logger
import g0.StorageManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.core.AppPreferences
import app.core.TrackDatabase
import com.app.tools.TrackDecoder
import provider.AppProvider
import scanning.EncodedFilesScanner
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class MusicScanWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    private val context: Context = context
    /**
     * Both dependencies are assigned in the init block from the app component, so they are ready
     * before doWork runs.
     */
    private var trackDecoder: TrackDecoder
    private var trackRepository: TrackRepository

    companion object {
        private const val MIN_SEC_TRACK_DURATION_FOR_QUERY = 10000
        const val UNIQUE_WORK_NAME = "music_scan_worker_work_name"
        /**
         * 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which is three days and fits in an Int.
         */
        private const val UPDATE_INTERVAL_FOR_SOLNOTO_TRACKS = 3 * 24 * 60 * 60 * 1000
        private const val TAG = "MusicScanWorker"
        /**
         * Observers of this work read the current count and the total from the progress Data under
         * these two keys.
         */
        const val KEY_CURRENT_VALUE_PROGRESS: String = "key_current_value_progress"
        const val KEY_MAX_VALUE_PROGRESS: String = "key_max_value_progress"
        private const val START_PROGRESS = 0
        private val PATH_NAME = arrayOf("sound", "rec", "call", "voice")
    }

    /**
     * Only tracks with a negative id are touched: the id becomes the negated path hash, so a hash
     * of 12345 gives id -12345. A null hash leaves the id unchanged.
     */
    fun calculateHash(track: Track) {
        if (track.id >= 0) return
        val hash: Long? = KeyboardUtils.hash(track.localPath)
        if (hash != null) {
            track.id = -(hash)
        }
    }

    /**
     * Each read of this property runs a new query, and the caller must close the returned cursor.
     * The selection keeps rows where IS_MUSIC is set and the duration is over 10000 ms.
     */
    private val mediaCursor: Cursor?
        get() = context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null,
            (MediaStore.Audio.Media.IS_MUSIC + " AND ") +
                    MediaStore.Audio.Media.DURATION + " > " + 10000, null, null
        )

    private fun isMusicPath(trackPath: String): Boolean {
        // paths containing sound, rec, call or voice are not treated as music
        val s: String = trackPath.take(trackPath.lastIndexOf('/'))
        val lower: String = s.lowercase(Locale.ROOT)
        for (p in PATH_NAME) {
            if (lower.contains(p)) {
                return false;
            }
        }
        return true
    }

    /**
     * Reading this property has a side effect. When it returns true it stores the current time, so
     * later reads within three days return false.
     */
    private val isNeedUpdateSolnotoTracks: Boolean
        get() {
            val lastSolnotoUpdate: Long = AppPreferences.getUpdateTimeOfServiceTracks(context)
            val now: Long = System.currentTimeMillis()
            if (lastSolnotoUpdate < now - UPDATE_INTERVAL_FOR_SOLNOTO_TRACKS) {
                AppPreferences.setUpdateTimeOfServiceTracks(context, now)
                return true
            }
            return false
        }

    private suspend fun scanFileSystemForZNF() {
        // сканим файловую систему
        val deviceList: List<StorageManager.StorageDevice>? = StorageManager.getInstance().devices
        // A null or empty device list falls back to the primary external storage directory.
        if (deviceList == null || deviceList.size <= 0) {
            // no storage devices reported: scan the primary external storage
            EncodedFilesScanner(trackDecoder).scanTracks(Environment.getExternalStorageDirectory().absolutePath, context)
            return
        }
        for (device in deviceList) {
            val fileScanner = EncodedFilesScanner(trackDecoder)
            fileScanner.scanTracks(device.getPath(), context)
        }
    }

    /**
     * setProgress publishes the pair to WorkManager, where observers of this job can read it.
     */
    private suspend fun sendProgress(currentProgress: Int, maxProgress: Int) {
        val builder: Data.Builder = Data.Builder()
        builder.putInt(KEY_CURRENT_VALUE_PROGRESS, currentProgress)
        builder.putInt(KEY_MAX_VALUE_PROGRESS, maxProgress)
        val data: Data = builder.build()
        setProgress(data)
    }

    private fun sendToastIfNeed(context: Context, newTracksCounter: Int) {
        // Zero or negative counts show no toast. Otherwise the text joins the plural form of
        // "found", the count and the plural form of "track".
        if (newTracksCounter <= 0) return
        KeyboardUtils.showToast(
            AppProvider.getString(context, R.string.found_tracks) + " " + KeyboardUtils.plural(
                newTracksCounter,
                R.string.found, R.string.founds, R.string.founds2
            )
                    + " " + newTracksCounter +
                    KeyboardUtils.plural(
                        newTracksCounter, R.string.track, R.string.tracks,
                        R.string.tracks2
                    )
        )
    }

    /**
     * Both repository checks run before branching. A track that restoreFromFile restores is left
     * alone and not counted. A track that is only in MediaStore is removed and counted as
     * restored. Any other track is prepared, saved and counted as new.
     */
    suspend fun updateOrRestoreTrack(
        track: Track,
        newTracksCounter: AtomicInteger,
        restoredTracksCounter: AtomicInteger
    ) {
        val path = track.localPath

        if (!isMusicPath(path)) {
            return
        }
        if (!File(track.localPath).isFile) {
            // skip entries whose file is missing on disk
            return
        }

        val linkPath = Uri.fromFile(File(track.localPath)).toString()
        val isExist: Boolean = trackRepository.isInMediaStore(track)
        val isRestored: Boolean = trackRepository.restoreFromFile(track, linkPath)
        if (isRestored || isExist) {
            if (!isRestored) {
                trackRepository.removeTrack(track)
                restoredTracksCounter.incrementAndGet()
            }
            return
        }

        trackRepository.prepareTrack(track)

        // запиливаем новый трэк!
        trackRepository.saveTrack(track)
        newTracksCounter.incrementAndGet()
    }

    /**
     * The counters are atomic because the async bodies run at the same time on the IO dispatcher.
     * The return value is the number of new tracks plus the number of restored ones.
     */
    private suspend fun updateOrRestoreTracks(mediaCursor: Cursor): Int {
        val newTracksCounter: AtomicInteger = AtomicInteger()
        val progress: AtomicInteger = AtomicInteger()
        val restoredTracksCounter: AtomicInteger = AtomicInteger()

        val cursor: TrackDatabase.TrackCursor = TrackDatabase.TrackCursor(mediaCursor)
        val deffered: MutableList<Deferred<Unit>> = java.util.ArrayList()

        withContext(Dispatchers.IO) {
            if (!cursor.moveToFirst()) {
                cursor.close()
                return@withContext
            }
            val maxProgress: Int = cursor.count
            sendProgress(START_PROGRESS, maxProgress)
            do {
                val track: Track? = cursor.readMediaStoreTrack()
                // Inside do-while, continue jumps to moveToNext, so a null row is skipped without
                // starting a task or counting progress.
                if (track == null) continue
                val deferred: Deferred<Unit> = async {
                    try {
                        calculateHash(track)
                        updateOrRestoreTrack(track, newTracksCounter, restoredTracksCounter)
                    } catch (e: java.lang.Exception) {
                        com.app.Logger.error(TAG, e)
                    } finally {
                        // Progress is counted in finally, so failed tracks still move the bar. The
                        // total can only fall short of maxProgress by the number of null rows.
                        val currentProgress = progress.incrementAndGet()
                        sendProgress(currentProgress, maxProgress)
                    }
                }
                deffered.add(deferred)
            } while (cursor.moveToNext())
            cursor.close()
        }

        // withContext already waits for its child async tasks, so these awaits find every task
        // finished before the toast and the totals are read.
        for (defer in deffered) {
            defer.await()
        }
        sendToastIfNeed(context, newTracksCounter.get())
        return (newTracksCounter.get() + restoredTracksCounter.get())
    }

    private suspend fun updateTrackTableIfRequired() {
        val updateTrackMode: Int = AppPreferences.getTrackUpdateMode(context)
        // Mode 1 forces the table refresh on every run.
        val needAnyUpdateSolnotoTracks: Int = if (updateTrackMode == 1) 1 else 0
        // This is read even when mode 1 already forces a refresh, so the stored timestamp still
        // moves forward.
        val needUpdateSolnotoTracks: Boolean = isNeedUpdateSolnotoTracks
        if (needAnyUpdateSolnotoTracks == 0 && !needUpdateSolnotoTracks) {
            return
        }
        trackRepository.refreshTrackTable()
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            try {
                // сканим файловую систему
                scanFileSystemForZNF()

                if (!KeyboardUtils.isExternalStorageWritable()) {
                    Logger.log(TAG, "no ExternalStorageWritable")
                    // the scan goes on even then
                    Result.success()
                }

                val mediaCursor: Cursor? = this@MusicScanWorker.mediaCursor
                if (mediaCursor != null) {
                    val newTracksAndRestoreCounter: Int = updateOrRestoreTracks(mediaCursor)
                    // This runs only after every per-track task has finished, so tracks just saved
                    // or restored are in place first.
                    trackRepository.removeMissingTracks()
                    if (newTracksAndRestoreCounter > 0) {
                        // ask the local playlist to refresh
                        LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(Intent("com.p74.playerNEED_REFRESH_LOCAL_PLAY_LIST"))
                    }
                    mediaCursor.close()
                }
                updateTrackTableIfRequired()
            } catch (e: java.lang.Exception) {
                com.app.Logger.error(TAG, e)
            }
            // A caught exception is only logged, and the job still reports success.
            Result.success()
        }
    }

    /**
     * These lookups run when the worker is constructed, before doWork.
     */
    init {
        trackDecoder = AppProvider.from(context).appComponent.getTrackDecoder()
        trackRepository = AppProvider.from(context).appComponent.getTrackRepository()
    }
}
