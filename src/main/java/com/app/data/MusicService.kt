/*
 * Runs the app's audio playback as a media browser service: it builds an ExoPlayer, wraps it in a
 * media session through MediaSessionConnector, and shows a media notification for that session.
 * Session commands, media buttons, home-screen widget broadcasts and a Bluetooth start intent
 * reach the player through the session. An ads controller can hold back skips and switch playback
 * actions off and on around ads. Player events feed the track info and metadata stores, analytics
 * and a timer receiver, while session state changes drive the notification, the foreground state
 * and analytics. onCreate wires everything in a fixed order, and onDestroy or onTaskRemoved tears
 * it down through releaseResources.
 */
package com.app.data

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.widget.Toast
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.media.MediaBrowserServiceCompat
import ui.contracts.AdsController
import ui.contracts.PlayerViewContract
import analytics.TrackMediaId
import analytics.TrackStateAndAnalyticController
import audio.AudioEffectController
import app.common.DispatcherScope
import app.core.AppPreferences
import effects.AudioEffectFactory
import app.domain.interactors.ChangePlayingMediaSourceInteractor
import app.notification.MediaNotificationManager
import app.notification.ServiceNotificationListener
import app.playback.Analytics
import playback.DownloadPopularRepository
import playback.MediaSessionCallback
import app.playback.MetadataDataSource
import app.playback.PlaybackInitiator
import playback.PlaybackPreparer
import app.playback.PlaylistSource
import playback.SkipInterceptor
import playback.attach
import playback.isMediaKeyCode
import playback.toTrack
import playqueue.PlayQueueRepository
import app.player.state.TrackInfoStore
import app.player.state.TrackMetaDataStore
import app.common.NetworkUtils
import com.app.App
import com.app.services.AbstractBaseWidgetProvider
import com.app.services.TimerReceiver
import com.app.services.WidgetButtonHandler
import com.app.services.WidgetPlaybackCallback
import androidx.media.session.MediaButtonReceiver
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.p74.player.R
import net.solnoto.core.model.Track
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class MusicService : MediaBrowserServiceCompat(), CoroutineScope, PlayerViewContract {

    /**
     * Every coroutine the service launches runs in this scope on Dispatchers.Default unless the
     * launch names another dispatcher. releaseResources cancels it, and after that, launched
     * blocks no longer start.
     */
    private val coroutineScope = DispatcherScope(Dispatchers.Default)
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    @Inject
    lateinit var currentPlayingTrackRepository: TrackInfoStore

    @Inject
    lateinit var currentPlayingTrackMetaDataRepository: TrackMetaDataStore

    @Inject
    lateinit var metadataDataSource: MetadataDataSource

    @Inject
    lateinit var playQueueRepository: PlayQueueRepository

    /**
     * These are set up in onCreate. Touching any of them before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var player: ExoPlayer
    private lateinit var musicNotificationManager: MediaNotificationManager
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionConnector: MediaSessionConnector

    /**
     * Stays null unless the equalizer preference was on in onCreate, so both of its uses go
     * through safe calls.
     */
    private var audioEffectController: AudioEffectController? = null
    private var castManager: AdsController? = null
    private var concatenatingMediaSource: PlaylistSource? = null
    private var playbackPreparer: PlaybackPreparer? = null
    private var mediaSessionCallback: MediaSessionCallback? = null

    private lateinit var trackStateAndAnalyticController: TrackStateAndAnalyticController
    private lateinit var downloadPopularRepository: DownloadPopularRepository
    private lateinit var changePlayingMediaSourceInteractor: ChangePlayingMediaSourceInteractor
    private lateinit var isPurchasedObservable: ObservableBoolean
    private lateinit var musicPlayerEventListener: MusicPlayerEventListener

    /**
     * Set to true only after startForeground succeeds and to false by stopForegroundNotification.
     * Other classes can read it but not change it.
     */
    var isForeground: Boolean = false
        private set

    private var timerReceiver: TimerReceiver? = null

    /**
     * Drives the service's Lifecycle. Each onServicePreSuper call must come before the matching
     * super call, as it does in onCreate, onBind, onStartCommand and onDestroy.
     */
    private val lifecycleRegistry = ServiceLifecycleDispatcher(this)
    override fun getLifecycle(): Lifecycle = lifecycleRegistry.lifecycle

    // Minimum interval between media button presses; longer from API 27 on
    private var lastMediaButtonTime: Long = 0
    private val mediaButtonDebounceMs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) 1000L else 500L

    /**
     * Any Throwable from startForeground is swallowed. isForeground then keeps its previous value,
     * so callers can tell a failure only from that flag.
     */
    fun startForegroundNotification(notificationId: Int, notification: Notification) {
        try {
            startForeground(notificationId, notification)
            isForeground = true
        } catch (_: Throwable) {
        }
    }

    /**
     * Pauses through the session's transport controls rather than the player, so the connector and
     * the session callbacks see the command. It also stops any running timer receiver.
     */
    fun stopPlayback() {
        mediaSession.controller.transportControls.pause()
        timerReceiver?.stop(this)
    }

    /**
     * Passing false keeps the notification on screen after leaving the foreground, which the
     * paused branch of playbackStateCallback relies on.
     */
    fun stopForegroundNotification(removeNotification: Boolean) {
        stopForeground(removeNotification)
        isForeground = false
    }

    /**
     * Points the session activity at the app's launch intent. If the package manager or the launch
     * intent is null, nothing changes and the previous activity stays.
     */
    private fun updateSessionActivity() {
        val launchIntent = packageManager?.getLaunchIntentForPackage(packageName)
        val pendingIntent = launchIntent?.let {
            PendingIntent.getActivity(this, 0, it, NetworkUtils.getPendingIntentFlags())
        }
        pendingIntent?.let { mediaSession.setSessionActivity(it) }
    }

    /**
     * Shared by onDestroy and onTaskRemoved. The scope is cancelled before the player and session
     * are released, so blocks that have not yet started do not run afterwards.
     */
    private fun releaseResources() {
        coroutineContext.cancel()
        audioEffectController?.release()
        castManager?.onStart()
        player.removeListener(musicPlayerEventListener)
        player.release()
        with(mediaSession) {
            controller.transportControls.stop()
            setActive(false)
            release()
        }
        timerReceiver?.stop(this)
        trackStateAndAnalyticController.release()
        downloadPopularRepository.release()
        musicNotificationManager.hide()
    }

    /**
     * An action mask of 0 leaves the connector with no enabled playback actions; it is used when
     * an ad starts. It runs on the main dispatcher because the scope's default is
     * Dispatchers.Default.
     */
    private fun disablePlaybackActions() {
        launch(Dispatchers.Main) {
            mediaSessionConnector.setEnabledPlaybackActions(0L)
        }
    }

    /**
     * Restores the actions when an ad closes, also on the main dispatcher.
     */
    private fun enablePlaybackActions() {
        launch(Dispatchers.Main) {
            // Play, pause, stop, rewind, seek, repeat and shuffle
            mediaSessionConnector.setEnabledPlaybackActions(2360079L)
        }
    }

    private fun initDependencies() {
        val app = application as App
        app.appComponent.inject(this)
        val injector = app.appComponent
        trackStateAndAnalyticController = injector.trackStateAndAnalyticController()
        downloadPopularRepository = injector.downloadPopularRepository()
        changePlayingMediaSourceInteractor = injector.changePlayingMediaSourceInteractor()
        isPurchasedObservable = injector.purchaseModule().observable()
        castManager = injector.adsController()
        concatenatingMediaSource = injector.playlistSource()
    }

    /**
     * Replaces the session activity with the given intent instead of the launch intent.
     * updateSessionActivity puts the launch intent back after an ad-held skip.
     */
    override fun onIntentReceived(intent: Intent) {
        mediaSession.setSessionActivity(
            PendingIntent.getActivity(
                this,
                0,
                intent,
                NetworkUtils.getPendingIntentFlags()
            )
        )
    }

    override fun onPlayerReady() {
        Toast.makeText(this, R.string.wait_audio_ad, Toast.LENGTH_LONG).show()
    }

    /**
     * Every client gets the same root with no extras, whatever its package or uid.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot = BrowserRoot("media_root_id", null)

    /**
     * The root has an empty child list, and any other id gets null, so no browsable items are
     * offered.
     */
    override fun onLoadChildren(
        parentId: String,
        result: Result<List<MediaBrowserCompat.MediaItem>?>
    ) {
        if (parentId == "media_root_id") {
            result.sendResult(arrayListOf())
        } else {
            result.sendResult(null)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        lifecycleRegistry.onServicePreSuperOnBind()
        return super.onBind(intent)
    }

    /**
     * Order matters here: dependencies come before the preparer, the session before its token and
     * the connector, and the player before it is handed to analytics, the download repository, the
     * interactor and the audio effects.
     */
    override fun onCreate() {
        lifecycleRegistry.onServicePreSuperOnCreate()
        super.onCreate()

        initDependencies()

        // The equalizer preference is read only here, so changing it later does not affect this
        // service instance.
        if (AppPreferences.getEqualizerEnabled(this)) {
            audioEffectController = AudioEffectFactory.create(this)
        }

        // Passing true with the audio attributes lets ExoPlayer handle audio focus. The noisy flag
        // makes it pause when audio output becomes noisy, for example when headphones are
        // unplugged.
        player = ExoPlayer.Builder(applicationContext).build().also {
            it.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build(), true
            )
            it.setHandleAudioBecomingNoisy(true)
        }

        mediaSession = MediaSessionCompat(this, "MusicService").apply { isActive = true }
        updateSessionActivity()
        castManager?.setMediaSession(mediaSession)

        // Publishing the token lets media browser clients connect to this session.
        sessionToken = mediaSession.sessionToken

        // requireNotNull throws IllegalArgumentException with the given message if
        // initDependencies left the playlist source null.
        playbackPreparer = PlaybackPreparer(
            metadataDataSource = metadataDataSource,
            playQueueRepository = playQueueRepository,
            player = player,
            context = this@MusicService,
            concatenatingMediaSource = requireNotNull(concatenatingMediaSource) { "concatenatingMediaSource is null" }
        )

        // Lets the ads controller delay skips. When castManager is present, the skip goes on only
        // inside the callback passed to onAfterAdComplete, after the session activity is reset to
        // the launch intent.
        val skipInterceptor = object : SkipInterceptor {
            override fun onSkipNext(continueSkipping: () -> Unit) {
                castManager?.onAfterAdComplete {
                    updateSessionActivity()
                    // Posted to the main looper, so the skip runs on the main thread whichever
                    // thread delivers the ad callback.
                    android.os.Handler(mainLooper).post(continueSkipping)
                } ?: continueSkipping() // With no ads controller no ad holds the skip back.
            }

            override fun onSkipPrevious(continueSkipping: () -> Unit) {
                castManager?.onAfterAdComplete {
                    updateSessionActivity()
                    android.os.Handler(mainLooper).post(continueSkipping)
                } ?: continueSkipping()
            }
        }

        val sessionCallback = MediaSessionCallback(
            mediaSession = mediaSession,
            context = this@MusicService,
            skipInterceptor = skipInterceptor,
            playQueueRepository = playQueueRepository,
            metadataDataSource = metadataDataSource,
            playerView = this@MusicService
        )
        mediaSessionCallback = sessionCallback

        // The connector joins the player to the session. The custom handler sees media button
        // intents first, and returning true there stops the connector's default handling.
        mediaSessionConnector = MediaSessionConnector(mediaSession).also { connector ->
            connector.setPlayer(player)
            connector.setPlaybackPreparer(playbackPreparer)
            connector.attach(sessionCallback)
            connector.setMediaButtonEventHandler { p, mediaButtonEvent ->
                handleMediaButtonEvent(p, mediaButtonEvent)
            }
        }

        // Both controller callbacks are unregistered in onDestroy, before releaseResources
        // releases the session.
        mediaSession.controller.registerCallback(playbackStateCallback)
        // The home-screen widgets follow the session's state and track.
        mediaSession.controller.registerCallback(widgetPlaybackCallback)

        musicPlayerEventListener = MusicPlayerEventListener()
        player.addListener(musicPlayerEventListener)

        val notificationListener = ServiceNotificationListener(this)
        musicNotificationManager = MediaNotificationManager(this, mediaSession, notificationListener)
        // The notification is shown as soon as the service is created, before anything plays.
        musicNotificationManager.show()

        // Gives the ads controller this service as its player view and ties playback actions to
        // ads: they are switched off when an ad starts and back on when it closes.
        castManager?.apply {
            bindPlayerView(this@MusicService)
            release()
            onAdClosed { enablePlaybackActions() }
            onAdStarted { disablePlaybackActions() }
        }

        // Every collaborator gets the same player instance, and audio effects attach to its audio
        // session id.
        trackStateAndAnalyticController.setPlayer(player)
        downloadPopularRepository.attachPlayer(player)
        changePlayingMediaSourceInteractor.setPlayer(player)
        audioEffectController?.attach(player.audioSessionId)

        // From API 33 the receiver is registered as not exported, so other apps cannot send
        // broadcasts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(widgetButtonReceiver, AbstractBaseWidgetProvider.getIntentFilter(), RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(widgetButtonReceiver, AbstractBaseWidgetProvider.getIntentFilter())
        }
        // The callback is removed again in onDestroy.
        isPurchasedObservable.addOnPropertyChangedCallback(stateChangeCallback)
    }

    /**
     * Receivers and controller callbacks are removed before releaseResources releases the session.
     * The purchase callback is dropped just before super.onDestroy.
     */
    override fun onDestroy() {
        unregisterReceiver(widgetButtonReceiver)
        castManager?.setMediaSession(null)
        mediaSession.controller.unregisterCallback(playbackStateCallback)
        mediaSession.controller.unregisterCallback(widgetPlaybackCallback)
        lifecycleRegistry.onServicePreSuperOnDestroy()
        releaseResources()
        isPurchasedObservable.removeOnPropertyChangedCallback(stateChangeCallback)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        lifecycleRegistry.onServicePreSuperOnStart()
        // A media button pressed while no screen holds the session reaches the service here.
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        // A Bluetooth audio device connected with autoplay on (BluetoothConnectedReceiver): the
        // play queue plays unless something already plays.
        if (intent?.action == "com.app.main.START_PLAYING_FROM_BLUETOOTH" && !player.isPlaying) {
            mediaSession.controller.transportControls.play()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Removing the app's task releases the player, session and notification through the same path
     * that onDestroy uses.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        releaseResources()
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Holds two separate when blocks: the first manages the foreground state and the notification,
     * and the second reports the state to analytics.
     */
    private val playbackStateCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            when {
                // Pausing leaves the foreground but keeps the notification. Buffering or playing
                // shows it again. Other states change neither.
                state.state == PlaybackStateCompat.STATE_PAUSED ->
                    stopForegroundNotification(false)
                state.state == PlaybackStateCompat.STATE_BUFFERING ||
                        state.state == PlaybackStateCompat.STATE_PLAYING ->
                    musicNotificationManager.show()
            }
            when (state.state) {
                PlaybackStateCompat.STATE_BUFFERING ->
                    trackStateAndAnalyticController.onBuffering()
                PlaybackStateCompat.STATE_PLAYING -> {
                    trackStateAndAnalyticController.onPlaying()
                    // The track that plays goes to the top of the play history.
                    val mediaId = mediaSession.controller.metadata?.description?.mediaId
                    // The track is found by comparing each queued track id, as text, with the
                    // media id in the session metadata. If the metadata is null or no track
                    // matches, nothing happens. The repository call runs in the service scope.
                    playQueueRepository.getTracks().firstOrNull { it.id.toString() == mediaId }?.let { track ->
                        launch { (application as App).playHistoryRepository.removeTrack(track) }
                    }
                }
                // An error and an empty state both count as stopped for analytics. States not
                // listed, such as STATE_STOPPED, are not reported.
                PlaybackStateCompat.STATE_ERROR,
                PlaybackStateCompat.STATE_NONE ->
                    trackStateAndAnalyticController.onStopped()
                PlaybackStateCompat.STATE_PAUSED ->
                    trackStateAndAnalyticController.onPaused()
            }
        }
    }

    /**
     * Created lazily on first access, which is its registration in onCreate.
     */
    private val widgetPlaybackCallback by lazy { WidgetPlaybackCallback(this) }

    /**
     * Ignored while the ads controller is active. Otherwise the action is counted as
     * widget-initiated and sent to the transport controls. "action_play" toggles between play and
     * pause, and unknown actions are dropped.
     */
    private val widgetButtonReceiver = object : WidgetButtonHandler() {
        override fun onAction(context: Context?, playbackAction: String) {
            if (isCastConnected()) return
            Analytics.trackInitiator(PlaybackInitiator.APP_WIDGET)
            val controller = mediaSessionConnector.mediaSession.controller.transportControls ?: return
            when (playbackAction) {
                "action_skip_to_next" -> controller.skipToNext()
                "action_skip_to_previous" -> controller.skipToPrevious()
                "action_play" -> if (player.isPlaying) controller.pause() else controller.play()
            }
        }
    }

    /**
     * Any change to the purchase observable, whatever its property id, refreshes the play queue in
     * a coroutine on Dispatchers.Default.
     */
    private val stateChangeCallback = SubscribeStateChangeCallback()

    inner class SubscribeStateChangeCallback : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            launch {
                playQueueRepository.refreshQueue()
            }
        }
    }

    /**
     * Added to the player in onCreate and removed in releaseResources before the player is
     * released.
     */
    private inner class MusicPlayerEventListener : Player.Listener {

        /**
         * A new TimerReceiver starts each time playback starts, and it is stopped and cleared when
         * playback stops.
         */
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            if (isPlaying) {
                timerReceiver = TimerReceiver(this@MusicService)
                timerReceiver?.start(this@MusicService)
            } else {
                timerReceiver?.stop(this@MusicService)
                timerReceiver = null
            }
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            val trackMediaId = mediaItem?.mediaId?.let { TrackMediaId(it) }
            // A null item or a missing media id gives a null TrackMediaId in the repository and
            // sends id -1 to analytics.
            val id = trackMediaId?.id()?.toLong() ?: -1L
            currentPlayingTrackRepository.setTrackInfo(trackMediaId)
            trackStateAndAnalyticController.onTrackChanged(id)
        }

        /**
         * Every player error shows the same generic toast; the exception itself is passed only to
         * super.
         */
        override fun onPlayerError(exception: PlaybackException) {
            super.onPlayerError(exception)
            Toast.makeText(
                this@MusicService,
                resources.getString(R.string.player_error),
                Toast.LENGTH_LONG
            ).show()
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            super.onMediaMetadataChanged(mediaMetadata)
            // The player's metadata is turned into a Track with toTrack and stored.
            currentPlayingTrackMetaDataRepository.setTrackMetaData(mediaMetadata.toTrack())
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // The ids come from the play queue at the player's old and new item indexes, so the
            // result depends on the queue following the player's item order. If both indexes are
            // outside the queue, both ids are null and count as the same track.
            val tracks = playQueueRepository.getTracks()
            val newTrackId = tracks.getOrNull(newPosition.mediaItemIndex)?.getId()
            val oldTrackId = tracks.getOrNull(oldPosition.mediaItemIndex)?.getId()
            val seeked = newTrackId == oldTrackId
            // For example, a drag from 30000 ms to 90000 ms within the same track, with reason
            // SEEK, sends onSeek(30000, 90000) to analytics unless the current track is already in
            // STATE_END. A seek into a different track reports nothing here.
            if (reason != Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK && seeked) {
                    val currentTrack = trackStateAndAnalyticController.getCurrentTrack()
                    if (currentTrack?.playState() != Track.PlayState.STATE_END) {
                        trackStateAndAnalyticController.onSeek(
                            oldPosition.positionMs,
                            newPosition.positionMs
                        )
                    }
                }
            } else if (seeked) {
                // The same track started over, e.g. with repeat-one
                val currentTrack = trackStateAndAnalyticController.getCurrentTrack()
                if (currentTrack?.playState() != Track.PlayState.STATE_END) {
                    // Only in repeat-one mode does an automatic transition back to the same track
                    // end the previous play in analytics; other repeat modes report nothing.
                    if (player.repeatMode == Player.REPEAT_MODE_ONE) {
                        trackStateAndAnalyticController.onStopped()
                    }
                }
            }
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        }
    }

    /**
     * Consumes a media key press while an ad is playing or when it repeats
     * a press within the debounce interval.
     */
    private fun handleMediaButtonEvent(
        player: Player,
        mediaButtonEvent: Intent
    ): Boolean {
        // A missing extra gives null, and the event is then not consumed.
        val event: KeyEvent? = mediaButtonEvent.extras?.getParcelable(Intent.EXTRA_KEY_EVENT)

        // Returning false lets the connector handle the button as usual; returning true swallows
        // it.
        return when {
            isMediaKeyEvent(event) -> {
                // While the ads controller is active, every media key-down is swallowed.
                if (isCastConnected()) return true
                // Only a press that is not swallowed as a repeat is counted as
                // notification-initiated.
                val isDoubleClick = isDoubleClick()
                if (!isDoubleClick) {
                    Analytics.trackInitiator(PlaybackInitiator.NOTIFICATION)
                }
                isDoubleClick
            }
            else -> false
        }
    }

    // Only key-down events of media keys are handled
    private fun isMediaKeyEvent(event: KeyEvent?): Boolean {
        return event != null &&
                event.action == KeyEvent.ACTION_DOWN &&
                isMediaKeyCode(event.keyCode)
    }

    // True when a press follows the remembered one within the debounce interval
    private fun isDoubleClick(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val lastTime = lastMediaButtonTime
        // A value of 0 means no press is remembered. Example with a 1000 ms interval: a press at
        // 5000 is stored and handled. A press at 5400 is 400 ms later and is swallowed, with 5000
        // kept. A press at 6200 is 1200 ms later, so the memory is cleared and the press is
        // handled, and the next press is stored fresh.
        if (lastTime == 0L) {
            lastMediaButtonTime = System.currentTimeMillis()
            return false
        }
        if (currentTimeMillis - lastTime < mediaButtonDebounceMs) {
            return true
        }
        lastMediaButtonTime = 0L
        return false
    }

    /**
     * A null ads controller counts as inactive.
     */
    private fun isCastConnected(): Boolean = castManager?.isActive == true

    companion object
}
