/*
 * Bound and started service that owns playback. onCreate gets injected dependencies, system
 * managers, a wifi lock and a sound pool, then builds a single PlayerManager wired to the media
 * session, audio focus helper, track location resolver and status callbacks. Widgets,
 * notifications and media buttons reach it through onStartCommand actions, while bound clients
 * call its methods through LocalBinder. Media-controller callbacks register or release the phone
 * listener and refresh both widget sizes. The release methods null playerManager, notifier,
 * mediaSession and several receivers, so most methods are usable only between onCreate and
 * onDestroy.
 */
package com.app.services;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;

import androidx.media.session.MediaButtonReceiver;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import com.app.App;
import com.app.AppLogger;
import com.app.RemoteControlReceiver;
import com.app.Track;
import com.app.adapters.TrackStateNotifier;
import com.app.analytics.AnalyticsTracker;
import com.app.api.client.ApiClient;
import com.app.api.token.TokenProvider;
import com.app.constraints.ConstraintRules;
import com.app.constraints.provider.ConstraintsProvider;
import com.app.model.CurrentTrack;
import com.app.notification.NotificationFactory;
import com.app.player.PlayerFactory;
import com.app.rotator.Rotator;
import com.app.rotator.TrackListRotator;
import com.app.services.di.component.MainServiceComponent;
import com.app.services.playback.LocalTrackLocationProvider;
import com.app.services.playback.PhoneStateHandler;
import com.app.services.playback.PlayerControl;
import com.app.services.playback.PlayerManager;
import com.app.services.playback.RemoteTrackLocationProvider;
import com.app.services.playback.TrackLocationResolver;
import com.app.services.playback.TrackSource;
import com.app.tools.AudioFocusHelper;
import com.app.tools.HeadsetListener;
import com.app.tools.PlaybackPrefs;
import com.app.tools.TempFileManager;
import com.app.ui.activity.NannyActivity;
import com.p74.player.R;

public class MainService extends Service implements PlayerControl, MediaControllerManager.Listener {

    private static final String TAG = MainService.class.getCanonicalName();

    /**
     * Marker meaning no notification sound is loaded; playNotificationSound plays nothing while
     * the id equals it.
     */
    private static final int DEFAULT_NOTIFY = -1000;

    /**
     * Kept after injection in initComponent and dropped in onDestroy.
     */
    private MainServiceComponent cacheComponent;

    /**
     * Controls playback of the current track.
     */
    private PlayerManager playerManager;

    /**
     * Receives numeric playback state codes through notifyState and is shared with the remote
     * control receiver, audio focus helper, phone handler and player manager. It is nulled in
     * releasePlayer.
     */
    private HeadsetListener notifier;

    private TelephonyManager telephonyManager;

    private PhoneStateHandler phoneStateListener;

    /**
     * Wifi lock.
     */
    private WifiManager.WifiLock wifiLock;

    private TimerReceiver timerReceiver;

    private AudioManager audioManager;

    private SoundPool soundPool;

    private int notificationSoundId = DEFAULT_NOTIFY;

    private RemoteControlReceiver remoteControlReceiver;

    /**
     * Holds at most the Bluetooth startup subscription. Its size being zero is the test for no
     * Bluetooth start in progress, and it is cleared in doFinally, stopPlayback and onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Loaded from preferences in onCreate; cleared in memory and in preferences the first time a
     * playing state is reported.
     */
    private boolean restartAfterBtReconnect = false;

    /**
     * Makes initPlayer build the PlayerManager only once per service instance.
     */
    private boolean initialized = false;

    /**
     * Notification manager created lazily by initRotator; null means none exists, which
     * onStartCommand treats the same as not being in the foreground.
     */
    private PlaybackNotificationManager rotator;

    private TempFileManager trackStorage;

    private AnalyticsTracker rotatorRepository;

    private dagger.a_2<TrackSource<Uri>> trackSourceProvider;

    private ConstraintsProvider constraintsProvider;

    private TokenProvider tokenProvider;

    private App app;

    private PlayerMediaSession mediaSession;

    private NotificationFactory notificationFactory;

    /**
     * Set by setResultReceiver and reached only through playerCallback, which is null-checked.
     */
    private PlayerStatusListener resultReceiver;

    /**
     * This fixed callback is handed to PlayerManager once, at construction. It forwards to
     * whatever resultReceiver holds at that moment, so a client can replace the receiver later
     * without rebuilding the player.
     */
    private PlayerStatusListener playerCallback = new PlayerStatusListener() {
        @Override
        public void onStatusChanged(String status, ConstraintRules statusRules) {
            if (resultReceiver != null) {
                resultReceiver.onStatusChanged(status, statusRules);
            }
        }
    };

    /**
     * Like the other setters here, this must run before initPlayer, which passes the value into
     * constructors; setting it later does not reach the player that is already built.
     */
    public void setTrackStorage(TempFileManager trackStorage) {
        this.trackStorage = trackStorage;
    }

    public void setRotatorRepository(AnalyticsTracker rotatorRepository) {
        this.rotatorRepository = rotatorRepository;
    }

    public void setTrackSourceProvider(dagger.a_2<TrackSource<Uri>> trackSourceProvider) {
        this.trackSourceProvider = trackSourceProvider;
    }

    public void setConstraintsProvider(ConstraintsProvider constraintsProvider) {
        this.constraintsProvider = constraintsProvider;
    }

    public void setTokenProvider(TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    /**
     * Binder handed to clients bound to this service.
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the service object itself, so clients in the same process call its methods
         * directly.
         */
        public MainService getService() {
            return MainService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.log(TAG, "onCreate");

        // The cast requires the application class to be App.
        app = (App) getApplication();

        // Must run before initPlayer, which reads the injected fields.
        initComponent();

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        restartAfterBtReconnect = PlaybackPrefs.isRestartAfterBtReconnect(this);
        AppLogger.log(TAG, "onCreate restartAfterBTReconnect = " + restartAfterBtReconnect);

        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // setReferenceCounted(false) makes a single release undo any number of acquires. The lock
        // is handed to PlayerManager.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL,
                "player_service_lock");
        wifiLock.setReferenceCounted(false);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        notifier = new HeadsetListener(this, this);
        // The remote control receiver wraps the same notifier, so remote button presses and
        // headset events report through one object.
        remoteControlReceiver = new RemoteControlReceiver(notifier);

        notificationFactory = new MainServiceNotificationFactory(this);

        initSoundPool();

        initPlayer();
    }

    private void initComponent() {
        cacheComponent = app.getAppComponent().createMainServiceComponent();
        cacheComponent.inject(this);
    }

    private void initPlayer() {
        if (!initialized) {
            // The session is stored in mediaSession, set up in the controller manager, and passed
            // into PlayerManager, so all three share one session.
            PlayerMediaSession session = initMediaSession();
            initMediaController(session);
            AudioFocusHelper mAudioFocusHelper = new AudioFocusHelper(audioManager, notifier);
            LocalTrackLocationProvider trackLocationProvider = new LocalTrackLocationProvider(getApplicationContext(), trackStorage);
            // The same local provider object is passed in two positions of the resolver.
            TrackLocationResolver trackSources = new TrackLocationResolver(rotatorRepository,
                    trackLocationProvider,
                    new RemoteTrackLocationProvider(getApplicationContext(), trackSourceProvider),
                    trackLocationProvider);
            playerManager = new PlayerManager(getApplicationContext(),
                    mAudioFocusHelper,
                    new ApiClient(),
                    trackStorage,
                    wifiLock,
                    new PlayerFactory(),
                    trackSources,
                    session,
                    new PlaylistUpdater(app.getTrackRepository()),
                    notifier,
                    new ServiceEventHandler(this),
                    app.getPlayerSettings(),
                    constraintsProvider,
                    tokenProvider,
                    playerCallback,
                    App.instance.getPlaybackListener(),
                    App.instance.getPlaybackObserver());
            // Registers for the controller's playback and track callbacks; releaseMediaController
            // removes the registration.
            MediaControllerManager.getInstance().addListener(this);
            initialized = true;
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: cancel any Bluetooth startup, release the media session and sound pool,
        // then releasePlayer, which also unregisters receivers and stops the service.
        if (disposables.size() > 0) {
            disposables.clear();
        }
        AppLogger.log(TAG, "onDestroy");

        releaseMediaSession();

        soundPool.release();

        releasePlayer();

        cacheComponent = null;

        super.onDestroy();
    }

    /**
     * Method is called on init of service first time.
     */
    @SuppressWarnings("deprecation")
    private void initSoundPool() {
        // Both branches create a pool of three simultaneous streams on the media stream; the
        // builder is used from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(3)
                    .build();
        } else {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 1);
        }
        try {
            // If the raw resource is missing, the id stays at the marker, so playNotificationSound
            // does nothing.
            notificationSoundId = soundPool.load(getBaseContext(),
                    R.raw.next_track_notification, 1);
        } catch (Resources.NotFoundException e) {
            AppLogger.logError(TAG, e);
            notificationSoundId = DEFAULT_NOTIFY;
        }
    }

    public void playNotificationSound() {
        if (notificationSoundId != DEFAULT_NOTIFY) {
            // Plays at half volume on both channels with priority 1, no loop and normal rate.
            soundPool.play(notificationSoundId, 0.5f, 0.5f, 1, 0, 1f);
        }
    }

    public void setResultReceiver(ResultReceiver resultReceiver) {
        // Wraps the ResultReceiver so status changes arriving through playerCallback reach it.
        this.resultReceiver = new ResultReceiverStatusListener(resultReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final IBinder mBinder = new LocalBinder();

    public void switchToForeground() {
        AppLogger.log(TAG, "switchForeground");
        // Only leaves the foreground, keeping the notification, and only when not playing; while
        // playing nothing changes.
        if (!isPlaying()) {
            AppLogger.log(TAG, "stopForeground removeNotification - false");
            stopForeground(false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The action is read inside the try, so any exception, including one from a null
            // intent, is logged and the foreground step below still runs.
            String action = intent.getAction();
            AppLogger.log(TAG, "onStartCommand with cation : "
                    + ((action == null) ? "null action" : action));
            // These action strings match those set by the widget buttons in BaseWidgetProvider.
            if ("com.app.main.PLAY_PREV".equals(action)) {
                playPrevious();
            } else if ("com.app.main.PLAY_NEXT".equals(action)) {
                playNext();
            } else if ("com.app.main.CLOSE_APP".equals(action)) {
                closeApp();
            } else if ("com.app.main.TOGGLE_PL".equals(action)) {
                togglePlayPause();
            } else if ("com.app.main.TRACK_STATE".equals(action)) {
                broadcastTrackState();
            } else if ("com.app.main.START_PLAYING_FROM_BLUETOOTH".equals(action)) {

                // When not playing, state 1 is reported first. Loading starts only if playback
                // still has not begun and no earlier Bluetooth load is pending, which prevents two
                // parallel loads.
                if (!isPlaying()) {
                        notifier.notifyState(1);
                    if (!isPlaying() && disposables.size() == 0) {
                        startPlayingFromBluetooth(intent.<BluetoothDevice>getParcelableExtra("bluetooth_device"));
                    }
                }
            } else if ("com.app.main.DISMISS_NOTIFICATION".equals(action)) {
                AppLogger.log(TAG, "===============Notification Dismiss===============");
                stopPlayback();
            } else {
                // Any other intent goes to MediaButtonReceiver with the current media session.
                MediaButtonReceiver.handleIntent(mediaSession, intent);
            }
        } catch (Exception e) {
            AppLogger.logError(this, e);
        }

        // If no notification manager is in the foreground, on Android 8 and later the service
        // briefly enters the foreground with a placeholder notification, then removes it and stops
        // itself. This meets the platform rule that a service started with startForegroundService
        // must call startForeground.
        if (rotator == null || !rotator.isForeground()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppLogger.log(TAG, "start Dummy Notification On Android8");
                startForeground(1236, ForegroundNotification.build(this, notificationFactory.create()));
                stopForeground(true);
                stopSelf();
            }
        }
        // The system will not recreate the service after killing it unless start intents are still
        // pending.
        return START_NOT_STICKY;
    }

    @Override
    public void setVolume(float volume) {
        playerManager.setVolume(volume);
    }

    private void broadcastTrackState() {
        // Without a current track, neither the favorite state nor the widgets are refreshed.
        if (playerManager.getCurrentTrack() == null) {
            return;
        }

        updateFavoriteState();
        updateWidgets();
    }

    private void updateFavoriteState() {
        if (playerManager.getCurrentTrack() != null) {
            if (playerManager.getCurrentTrack().isFavorite()) {
                TrackStateNotifier.sendFavorite(playerManager.getCurrentTrack());
            } else {
                TrackStateNotifier.sendNotFavorite(playerManager.getCurrentTrack());
            }
        }
    }

    private void startPlayingFromBluetooth(final BluetoothDevice bluetoothDevice) {
        App.instance.addServiceListener(new App.ServiceListener() {
            @Override
            public void onServiceReady(MainService service) {
            }
        });

        // With a track already loaded, this only reports state 1; otherwise the last stored source
        // is loaded asynchronously.
        if (playerManager.getCurrentTrack() != null) {
            notifier.notifyState(1);
        } else {
            disposables.add(prepareBluetoothPlayback(bluetoothDevice));
        }
    }

    /**
     * Loads the first track of the stored source and starts playing it.
     * The subscription clears itself once it has finished.
     */
    private io.reactivex.disposables.Disposable prepareBluetoothPlayback(final BluetoothDevice bluetoothDevice) {
        AppLogger.log(TAG, "prepare playing with init rotator");
        // Makes sure the notification manager exists and gives it the connected device before
        // loading starts.
        initRotator().setBluetoothDevice(bluetoothDevice);
        // The track list loads on an io thread and the result is handled on the main thread.
        // doFinally empties disposables after success or error, so its size returns to zero and a
        // later Bluetooth start is allowed.
        return createRotatorObservable(this)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        disposables.clear();
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<Rotator>() {
                    @Override
                    public void accept(Rotator initResult) throws Exception {
                        AppLogger.log(TAG, "got init rotator");
                        // Only the first track of the loaded list is used; if there is none,
                        // playback is stopped instead.
                        Track track = initResult.getTrack(0);
                        if (track != null) {
                            startTrack(track, initResult);
                        } else {
                            stopPlayback();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; no playback starts.
                        AppLogger.logError(TAG, "start playing with init rotator failed", new RuntimeException(throwable));
                    }
                });
    }

    private Single<Rotator> createRotatorObservable(final Context context) {
        return Single.create(new SingleOnSubscribe<Rotator>() {
            @Override
            public void subscribe(io.reactivex.SingleEmitter<Rotator> emitter) {
                try {
                    // Builds the rotator from the tracks of the last stored source. onError is
                    // skipped once the subscriber has disposed, so a late failure does not reach
                    // RxJava's global error handler.
                    Rotator rotatorSource = new TrackListRotator(app.getTrackRepository().getTracks(PlaybackPrefs.getLastSource(context), null),
                            PlaybackPrefs.getLastSource(context));
                    emitter.onSuccess(rotatorSource);
                } catch (Exception error) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(error);
                    }
                }
            }
        });
    }

    public void releasePlayer() {
        // Once this method has run, methods that dereference playerManager or notifier cannot be
        // used; getCurrentTrack still works and returns null.
        playerManager.release();
        playerManager = null;

        notifier = null;

        updateWidgets();
        releaseTimerReceiver();
        releaseRemoteControl();
        releaseMediaController();
        releasePhoneListener();

        // Stops the service after all its receivers and the media controller are released.
        stopSelf();
    }

    public void startTrack(Track track, Rotator initResult) {
        // Timer, media session and remote control are activated before play so controls work as
        // soon as the track starts.
        registerTimer();
        resumeMediaSession();
        registerRemoteControl();

        initRotator();
        // With a null initResult the player keeps its current rotator.
        if (initResult != null) {
            playerManager.setRotator(initResult);
        }
        playerManager.play(track);
    }

    public void togglePlayPause() {
        // When playing, play() ends in playerManager.pause(true); when not playing, pause() ends
        // in playerManager.resume().
        if (isPlaying()) {
            play();
        } else {
            pause();
        }
    }

    public void updateWidgets() {
		// Sends an explicit update broadcast to each provider class; their onReceive turns it into
		// a rebuild of all widgets.
		sendWidgetUpdate(Widget3x1Provider.class);
		sendWidgetUpdate(Widget4x1Provider.class);
	}

	private void sendWidgetUpdate(Class widgetProvider) {
		// Failures are logged per provider, so a failure for one size does not block the other.
		try {
			Intent intent = new Intent(this, widgetProvider);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			sendBroadcast(intent);
		} catch (Exception e) {
            AppLogger.logError(this, e);
		}
	}

    /**
     * Switches to the next track.
     */
    public void playNext() {
        playerManager.next(false);
    }

    public Track getCurrentTrack() {
        if (playerManager != null) {
            return playerManager.getCurrentTrack();
        } else {
            return null;
        }
    }

    @Override
    public void pause() {
        // Does nothing without a loaded track; otherwise it reactivates the session, notification
        // manager, timer and remote control before resuming.
        if (playerManager.getCurrentTrack() != null) {
            resumeMediaSession();
            initRotator();
            registerTimer();
            registerRemoteControl();
            playerManager.resume();
        }
    }

    @Override
    public void setPlaying(boolean play) {
        // Unregisters the timer receiver but keeps the object, so a later registerTimer reuses it.
        resumeTimer();
        try {
            playerManager.pause(play);
        } catch (Exception e) {
            AppLogger.logError(this, e);
        }
    }

    public void play() {
        setPlaying(true);
    }

    public void stopPlayback() {
        // Cancels a pending Bluetooth load first, so it cannot start a track after the stop.
        if (disposables.size() != 0) {
            disposables.clear();
        }
        pauseMediaSession();

        releaseRotator();
        unregisterRemoteControl();

        if(digital.box.b_2.c()){
            digital.box.b_2.b().i();
        }

        playerManager.stop();

        // Reports state 8 after the player stops; notifier must not have been released yet.
        notifier.notifyState(8);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Acts only while a track is loaded. If paused, the notification is removed first. The
        // activity is then started with FLAG_ACTIVITY_NEW_TASK, which Android requires when
        // starting an activity from a service context.
        if (playerManager != null) {
            if (playerManager.getCurrentTrack() != null) {
                if (!isPlaying() && rotator != null) {
                    rotator.removeNotification();
                }
                Intent nannyIntent = new Intent(this, NannyActivity.class);
                nannyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(nannyIntent);
            }
        }
        AppLogger.log(TAG, "===========onTaskRemoved==========");
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Seeks the current track to the given position.
     *
     * @param progress position to seek to.
     */
    public void seekTo(int progress) {
        AppLogger.log(TAG, "seekTo " + progress);
        playerManager.seekTo(progress);
    }

    /**
     * Method gets current position in playback track.
     *
     * @return track position.
     */
    public int getPosition() {
        return playerManager.getPosition();
    }

    /**
     * Method gets current duration of track.
     *
     * @return track duration.
     */
    public int getDuration() {
        return playerManager.getDuration();
    }

    /**
     * Method checks whether playback is active.
     *
     * @return true if a track is playing.
     */
    @Override
    public boolean isPlaying() {
        return playerManager.isPlaying();
    }

    @Override
    public boolean isPreparing() {
        return playerManager.isPreparing();
    }

    /**
     * Method checks what track is playing and what param track.
     *
     * @return true if is same track and playing.
     */
    public boolean isPlayingTrack(final Track track) {
        // True only when the given track matches the current one by isSameTrack and the player is
        // playing.
        return isSameTrack(track) && isPlaying();
    }

    public boolean isSameTrack(final Track track) {
        try {
            // Identity is checked first, then id plus track type; for example, the same id with a
            // different type gives false. Any exception, such as a null argument or a released
            // player, is logged and gives false.
            Track now = playerManager.getCurrentTrack();
            if (now == null) {
                return false;
            }
            if (now == track) {
                return true;
            }
            return track.getId() == now.getId()
                    && track.getTrackType() == now.getTrackType();
        } catch (Exception e) {
            AppLogger.logError(this, e);
        }
        return false;
    }

    /**
     * Method starts playing the previous track.
     */
    public void playPrevious() {
        playerManager.previous();
    }

    /**
     * Method broadcasts the playback status change.
     */
    private void broadcastPlayerStatus(final String status) {
        // The status string is used as the extra's key with value true, and the same intent is
        // sent under two actions for different listeners.
        sendBroadcast(new Intent("com.app.PLAYER_STATUS_CHANGED").putExtra(status, true));
        sendBroadcast(new Intent("com.app.PLAYER_STATUS_CHANGED_IN_LIST_FRAGMENT").putExtra(status,true));
    }

    public void closeApp() {
        App.instance.exit();
        broadcastPlayerStatus("close");
    }

    /**
     * Method updates track artwork
     */
    public void updateArtwork(Bitmap artwork) {
        // Ignored after the media session has been released.
        if (mediaSession != null) {
            mediaSession.setArtwork(artwork);
        }
    }

    private void registerPhoneListener() {
        // Created once and kept until releasePhoneListener; repeated playing states do not create
        // another handler.
        if (phoneStateListener == null) {
            phoneStateListener = new PhoneStateHandler(telephonyManager, notifier);
        }
    }

    private void releasePhoneListener() {
        if (phoneStateListener != null) {
            phoneStateListener.release();
            phoneStateListener = null;
        }
    }

    private void registerTimer() {
        // Created lazily, but register is called on every invocation; resumeTimer and
        // releaseTimerReceiver undo it.
        if (timerReceiver == null) {
            timerReceiver = new TimerReceiver(this);
        }
        timerReceiver.register(this);
    }

    private void resumeTimer() {
        if (timerReceiver != null) {
            timerReceiver.unregister(this);
        }
    }

    private void releaseTimerReceiver() {
        if (timerReceiver != null) {
            timerReceiver.unregister(this);
            timerReceiver = null;
        }
    }

    private void registerRemoteControl() {
        // Requires remoteControlReceiver not yet released by releaseRemoteControl.
        remoteControlReceiver.register(this);
    }

    private void unregisterRemoteControl() {
        remoteControlReceiver.unregister(this);
    }

    private void releaseRemoteControl() {
        if (remoteControlReceiver != null) {
            remoteControlReceiver.release(this);
            remoteControlReceiver = null;
        }
    }

    /**
     * Initializes the Media Controller Manager
     *
     * @param session Current Media Session
     */
    private void initMediaController(MediaSessionCompat session) {
        final MediaControllerManager manager = MediaControllerManager.getInstance();
        manager.init(getApplicationContext(), session);
    }

    /**
     * Releases the Media Controller Manager
     */
    private void releaseMediaController() {
        AppLogger.log("MainService", "releaseMediaController");
        MediaControllerManager manager = MediaControllerManager.getInstance();
        // The listener is removed before the manager is released, so no callback arrives during
        // teardown.
        manager.removeListener(this);
        manager.release();
    }

    /**
     * Initializes the Media Session
     */
    private PlayerMediaSession initMediaSession() {
        AppLogger.log("MainService", "initMediaSession");
        mediaSession = PlayerMediaSession.create(getApplicationContext());
        return mediaSession;
    }

    /**
     * Pauses the Media Session
     */
    private void pauseMediaSession() {
        AppLogger.log("MainService", "pauseMediaSession");
        mediaSession.deactivate();
    }

    /**
     * Resumes the Media Session
     */
    private void resumeMediaSession() {
        AppLogger.log("MainService", "resumeMediaSession");
        mediaSession.activate(this);
    }

    /**
     * Release the Media Session
     */
    private void releaseMediaSession() {
        AppLogger.log("MainService", "releaseMediaSession");
        // After this, pauseMediaSession and resumeMediaSession cannot be used; updateArtwork
        // checks for null.
        mediaSession.releaseSession();
        mediaSession = null;
    }

    private PlaybackNotificationManager initRotator() {
        if (rotator == null) {
            // Each new manager gets a fresh notification from the factory; the same manager is
            // reused until releaseRotator.
            rotator = new PlaybackNotificationManager(this, constraintsProvider, notificationFactory.create());
        }
        return rotator;
    }

    private void releaseRotator() {
        if (rotator != null) {
            rotator.release();
            rotator = null;
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        int stateCode = state.getState();
        AppLogger.log("MainService", "updatePlayerState - " + state.toString());
        // Only playing and stopped have side effects: playing registers the phone listener and
        // clears the Bluetooth restart flag, and stopped releases the listener. Every state, these
        // included, refreshes the widgets.
        switch (stateCode) {
            case PlaybackStateCompat.STATE_PLAYING: {
                registerPhoneListener();
                if (restartAfterBtReconnect) {
                    restartAfterBtReconnect = false;
                    PlaybackPrefs.setRestartAfterBtReconnect(this , false);
                }
                break;
            }
            case PlaybackStateCompat.STATE_STOPPED: {
                releasePhoneListener();
                break;
            }
        }
        updateWidgets();
    }

    @Override
    public void onTrackChanged(CurrentTrack track) {
        // A track change only refreshes the widgets; the providers read the new track from the
        // service themselves.
        updateWidgets();
    }
}
