package com.app.download

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.ResultReceiver
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.documentfile.provider.DocumentFile
import api.ApiServiceProvider
import app.billing.BillingManager
import app.core.TrackDatabase
import app.di.factory.AppModule2
import app.download.DownloadFileOutputStream
import app.download.DownloadDataSourceImpl
import app.download.DownloadManager
import app.download.DownloadRepository
import app.download.DownloadRepositoryApi
import app.download.DownloadServiceInjector
import app.download.DownloadToFileHelper
import app.download.StreamProcessor
import app.download.StreamProcessorImpl
import app.download.ThrowingFactory
import app.download.UriOutputStreamFactory
import app.download.job.DownloadJobData
import app.download.job.DownloadState
import app.files.DownloadTarget
import app.playback.Analytics
import app.playback.GlobalIdProvider
import app.playback.PlayerState
import app.rules.DisplayRule
import app.track2.ITrackRepository
import com.app.App
import com.app.Logger
import com.app.services.CommonResultReceiver
import com.app.services.ForegroundServiceStarter
import com.app.tools.crypto.StreamWrapper
import com.p74.player.R
import downloadsettings.DownloadSettings
import downloadsettings.DownloadSettingsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.solnoto.core.model.ConstraintRules
import net.solnoto.core.model.Track
import playback.TrackDownloadAnalyticData
import scanning.ConstraintRulesFactory
import java.io.OutputStream

/**
 * Foreground service that downloads the queued tracks, at most the settings' number at a time
 * (three). Callers queue a track with [enqueue] and stop it with [cancel]; the service reports to
 * the registered ResultReceiver with the codes the download manager reads: 200 cancelled, 201
 * failed, 202 progress, 203 downloaded, 204 the service has ended. Each track's state, progress and
 * file are also written to the track itself and to the track database.
 */
class DownloadService : Service() {

    @JvmField
    var billingRepository: BillingManager? = null

    lateinit var downloadRepository: DownloadRepositoryApi

    lateinit var fileCreateHelperProvider: StreamProcessor

    lateinit var streamOpenerProvider: ThrowingFactory<DownloadFileOutputStream, DownloadTarget>

    /** Set by the injector; nothing in the app provides display rules for constraint rules yet. */
    @JvmField
    var trackDownloadHelper: DisplayRule<ConstraintRules>? = null

    internal lateinit var trackRepository: ITrackRepository

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** Running downloads by track id. */
    private val running = LinkedHashMap<Long, Job>()
    private var loadedCount = 0
    private var failedCount = 0
    private var totalCount = 0

    override fun onCreate() {
        super.onCreate()
        Logger.logDebug(TAG, "onCreate")
        inject()
        startForeground(NOTIFICATION_ID, buildNotification())
        isRunning = true
        scope.launch {
            downloadRepository.events.collect { onEvent(it) }
        }
    }

    /**
     * Fills the injected fields with the app's objects, as the download module would provide them.
     */
    private fun inject() {
        val app = application as App
        val apiService = ApiServiceProvider.createApiService(app)
        val dataSource = DownloadDataSourceImpl(apiService, app.getGlobalId(), app.tokenDataSource)
        DownloadServiceInjector.injectHandler(this, DownloadRepository(app, dataSource, contentResolver))
        DownloadServiceInjector.injectDownloader(this, StreamProcessorImpl())
        DownloadServiceInjector.injectStreamOpener(
            this,
            // The files are written as they come: the ciphers that would encrypt a track kept only
            // inside the app (EncryptingStreamWrapper and its codec) are not in the app yet.
            UriOutputStreamFactory(object : StreamWrapper<OutputStream, String> {
                override fun wrap(stream: OutputStream, path: String?): OutputStream = stream
            }, contentResolver)
        )
        val module = AppModule2()
        val globalIdProvider = object : GlobalIdProvider {
            override fun getGlobalId(): String = app.getGlobalId()
        }
        DownloadServiceInjector.injectNotifier(
            this,
            module.provideSession(
                module.provideTrackDataSource(apiService, globalIdProvider, app),
                TrackDatabase.getInstance(app)
            )
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.getIntExtra(EXTRA_COMMAND, 0)) {
            COMMAND_DOWNLOAD -> fillSlots()
            COMMAND_CANCEL -> cancelRunning(intent.getLongExtra(EXTRA_TRACK_ID, -1))
            COMMAND_START -> resumeQueued(intent.getBooleanExtra(EXTRA_SUBSCRIBED, false))
            else -> fillSlots()
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        Logger.logDebug(TAG, "onDestroy")
        isRunning = false
        scope.cancel()
        // The client hears that the service has ended; the next client registers again.
        resultReceiver?.send(204, null)
        resultReceiver = null
        super.onDestroy()
    }

    /**
     * Queues again the tracks that the database still holds as queued, e.g. after the app was
     * closed during a download.
     */
    private fun resumeQueued(isSubscribed: Boolean) {
        scope.launch {
            val queued = trackRepository.getTracksByState(Track.DownloadState.QUEUED_FOR_DOWNLOAD).data
            queued?.forEach { track ->
                addToQueue(DownloadJobData(track, TrackDownloadAnalyticData(Analytics.source(), isSubscribed)))
            }
            fillSlots()
        }
    }

    /** Starts waiting downloads until the settings' number runs; stops when nothing is left. */
    private fun fillSlots() {
        while (running.size < settings.maxParallelDownloads) {
            val next = takeNext() ?: break
            val trackId = next.track.getId()
            if (running.containsKey(trackId)) continue
            running[trackId] = scope.launch { download(next) }
        }
        updateNotification()
        if (running.isEmpty()) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    /**
     * Asks the server for the track's download link and rules, then downloads the file; the
     * repository tries a failed download again as it says and reports through its events.
     */
    private suspend fun download(jobData: DownloadJobData) {
        val track = jobData.track
        try {
            val details = trackRepository.getTrackDetails(track.getId())
            val response = details.data
            if (response == null) {
                onFailed(jobData, details.exception)
                return
            }
            track.setLinkPath(response.url)
            if (response.constraints != null) {
                track.setConstraintRules(ConstraintRulesFactory.createConstraintRules(response))
            }
            val opener = ThrowingFactory<DownloadFileOutputStream, DocumentFile?> { file ->
                streamOpenerProvider.create(DownloadTarget(file!!.uri))
            }
            downloadRepository.download(jobData, DownloadToFileHelper(fileCreateHelperProvider), opener)
        } finally {
            running.remove(track.getId())
            fillSlots()
        }
    }

    private suspend fun onEvent(state: DownloadState) {
        val track = state.data.track
        when (state) {
            is DownloadState.Progress -> {
                track.setDownloadProgress(state.progress)
                send(202, track) { putInt("extra_progress", state.progress) }
            }
            is DownloadState.Started -> {
                loadedCount++
                track.setDownloadProgress(100)
                track.setDownloadState(Track.DownloadState.READY)
                TrackDatabase.getInstance(this).upsertTrack(track)
                send(203, track) { putString("extra_local_path", track.getLocalPath()) }
                updateNotification()
            }
            is DownloadState.Failed -> onFailed(state.data, state.exception)
        }
    }

    private fun onFailed(jobData: DownloadJobData, error: Throwable?) {
        val track = jobData.track
        Logger.logDebug(TAG, "download failed: ${track.getId()} $error")
        failedCount++
        track.setDownloadProgress(0)
        track.setDownloadState(Track.DownloadState.FAILED_LAST_DOWNLOAD)
        TrackDatabase.getInstance(this).upsertTrack(track)
        send(201, track) { putString("extra_fail_mes", error?.message) }
    }

    private fun cancelRunning(trackId: Long) {
        running.remove(trackId)?.cancel()
        fillSlots()
    }

    private fun updateNotification() {
        if (!isRunning) return
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, buildNotification())
    }

    private fun buildNotification() = NotificationCompat.Builder(this, createChannel())
        .setSmallIcon(android.R.drawable.stat_sys_download)
        .setContentTitle(getString(R.string.notification_channel_downloader))
        .setContentText(getString(R.string.downloader_notification_progress, loadedCount, totalCount))
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .build()

    private fun createChannel(): String {
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(getString(R.string.notification_channel_downloader))
                .setDescription(getString(R.string.notification_channel_downloader_desc))
                .build()
        )
        return CHANNEL_ID
    }

    private fun takeNext(): DownloadJobData? = synchronized(queue) {
        val next = queue.removeFirstOrNull()
        if (next != null) totalCount++
        next
    }

    companion object {
        private const val TAG = "DownloadService"
        private const val NOTIFICATION_ID = 7301
        private const val CHANNEL_ID = "downloader"
        private const val EXTRA_COMMAND = "command"
        private const val EXTRA_TRACK_ID = "extra_track_id"
        private const val EXTRA_SUBSCRIBED = "extra_subscribed"
        private const val COMMAND_DOWNLOAD = 103
        private const val COMMAND_CANCEL = 104
        private const val COMMAND_START = 106

        /** Tracks waiting for a free slot, in the order they were queued. */
        private val queue = ArrayDeque<DownloadJobData>()

        @Volatile
        private var settings: DownloadSettings = DownloadSettings("", DownloadSettingsProvider.MAX_PARALLEL_DOWNLOADS)

        @Volatile
        private var resultReceiver: ResultReceiver? = null

        @Volatile
        private var isRunning = false

        /**
         * Queues [track] and starts the service. A track already waiting is not queued twice. The
         * caller has marked the track as queued.
         */
        @JvmStatic
        fun enqueue(context: Context, track: Track, place: PlayerState, isSubscribed: Boolean) {
            Logger.logDebug(TAG, "enqueue ${track.getId()}")
            addToQueue(DownloadJobData(track, TrackDownloadAnalyticData(place, isSubscribed)))
            startCommand(context, Intent(context, DownloadService::class.java).putExtra(EXTRA_COMMAND, COMMAND_DOWNLOAD))
        }

        /**
         * Takes [track] out of the queue and stops its download when it runs; the track returns to
         * NOT_STARTED with no progress, and the client hears 200.
         */
        @JvmStatic
        fun cancel(context: Context, track: Track) {
            synchronized(queue) {
                queue.removeAll { it.track.getId() == track.getId() }
            }
            if (isRunning) {
                startCommand(
                    context,
                    Intent(context, DownloadService::class.java)
                        .putExtra(EXTRA_COMMAND, COMMAND_CANCEL)
                        .putExtra(EXTRA_TRACK_ID, track.getId())
                )
            }
            track.setDownloadProgress(0)
            track.setDownloadState(Track.DownloadState.NOT_STARTED)
            // The row leaves the download queue, which lists queued and failed rows.
            TrackDatabase.getInstance(context).updateTrackLocalFile(track)
            send(200, track) {}
        }

        /** The same as [cancel]. */
        @JvmStatic
        fun cancelDownload(context: Context, track: Track) = cancel(context, track)

        /** The settings the service works by from now on, e.g. how many downloads run at once. */
        @JvmStatic
        fun applyDownloadSettings(context: Context, downloadSettings: DownloadSettings) {
            settings = downloadSettings
        }

        /** The receiver that hears the downloads' results from now on. */
        @JvmStatic
        fun registerReceiver(context: Context, receiver: CommonResultReceiver?) {
            resultReceiver = receiver
        }

        /** The same as [registerReceiver]. */
        @JvmStatic
        fun setResultReceiver(context: Context, receiver: CommonResultReceiver?) = registerReceiver(context, receiver)

        /**
         * Run when the app starts: takes [downloadSettings] and downloads again the tracks that are
         * still queued in the database.
         */
        @JvmStatic
        fun start(context: Context, downloadSettings: DownloadSettings, isSubscribed: Boolean) {
            settings = downloadSettings
            startCommand(
                context,
                Intent(context, DownloadService::class.java)
                    .putExtra(EXTRA_COMMAND, COMMAND_START)
                    .putExtra(EXTRA_SUBSCRIBED, isSubscribed)
            )
        }

        private fun addToQueue(jobData: DownloadJobData) = synchronized(queue) {
            if (queue.none { it.track.getId() == jobData.track.getId() }) {
                queue.addLast(jobData)
            }
        }

        private fun startCommand(context: Context, intent: Intent) {
            ForegroundServiceStarter.startServiceCompat(context, intent)
        }

        /**
         * Sends [code] with the track's id to the registered receiver, or to the download
         * manager's when none is registered.
         */
        private fun send(code: Int, track: Track, extras: Bundle.() -> Unit) {
            val receiver = resultReceiver
                ?: DownloadManager.getInstance(App.getAppContext()).resultReceiver
                ?: return
            val bundle = Bundle()
            bundle.putLong("extra_track_id", track.getId())
            bundle.extras()
            receiver.send(code, bundle)
        }

        /**
         * Downloads each track as a single download does: marked queued, its lyrics fetched, then
         * queued here (added for the live sets' download-all).
         */
        @JvmStatic
        fun start(context: Context, tracks: List<Track>) {
            val application = App.instance
            val subscribed = application.appModule().playlistHelper()?.isSubscribed ?: false
            val backup = db.BackupManager2(application.getBackupManager())
            tracks.forEach { app.core.DownloadController.startTrackDownload(context, it, backup, Analytics.source(), subscribed) }
        }
    }
}
