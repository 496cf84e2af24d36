/*
 * Runs one ad session. load and start pass the configured requests to the "source" component, and
 * onRequestEvent turns a SUCCESS body into a queue of VAST inlines. Each inline is checked, then
 * given a player after a 200 ms delay on the main looper. Fenvelia subscribes to its own EventBus
 * and is also the player's listener. Player callbacks become PlayerEvents, PlayerEvents become
 * AdmanEvents and StateEvents, and the handlers for those pause, resume, skip and complete the ad.
 * vastState.inline, eventTracker, player and the playing, skipped and clicked flags are shared per
 * ad, and resetAd clears them between ads.
 */
package com.pelrorio.fenvelia;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelrorio.vast.model.VASTInline;
import com.pelrorio.vast.model.VASTMedia;
import com.pelrorio.vast.model.VASTSkipOffset;

import device.DeviceInfo;

import fenvelia.player.AdMediaPlayer;
import fenvelia.player.AdPlayer;
import media.AlternatePlayer;
import fenvelia.player.SoundPlayer;

import screen.ScreenMonitor;
import playback.AdInfo;
import playback.EventTracker;
import playback.MediaPlayerImpl;
import playback.SoundPlayerImpl;
import playback.SubscriptionRequest;
import playback.VastState;
import tracking.TrackingEvent;
import com.app.AppUtils;
import util.DeviceUtils;
import util.UserInfo;
import events.AdmanEvent;
import events.EventBus;
import events.PlayerEvent;
import events.RequestEvent;
import events.StateEvent;
import events.UserEvent;
import module.Component;
import sources.SourceComponent;
import statistic.StatisticComponent;
import analytics.StatsCollector;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The three AdPlayer listener interfaces match the three "fenvelia" arguments that both player
 * factories pass, so the player built here reports back to this object.
 */
public class Fenvelia implements FenveliaApi,
        AdPlayer.CompletionListener, AdPlayer.PlayerListener, AdPlayer.ProgressListener,
        RequestEvent.Listener, PlayerEvent.Listener, UserEvent.Listener, AdmanEvent.Listener,
        AudioManager.OnAudioFocusChangeListener {
    /**
     * Simple class name. It is used for logging and as the source tag on posted events, and the
     * FENVELIA_RESET handler compares against it to ignore resets this object posted itself.
     */
    private static final String TAG;

    static {
        // Runs once at class load, before any constructor calls setInfo again. It carries the same
        // version literal that getVersion returns.
        DeviceInfo.setInfo("Fenvelia SDK 9.6.11 " + DeviceInfo.VERSION);
        TAG = Fenvelia.class.getSimpleName();
    }

    protected Context context;
    protected AdPlayer player;
    protected EventBus eventBus;
    /**
     * Becomes true on the first PLAYING state of an ad and false again in resetAd. It separates a
     * first start from later resumes and decides whether SKIP stops the player.
     */
    protected boolean playing;
    /**
     * vastState.inline is the current ad. Null means there is no ad, which hasAd, getCurrentAd and
     * the delayed startPlayback all rely on.
     */
    protected VastState vastState;
    /**
     * Inlines from the last successful response that have not been started yet. It is null until
     * the first SUCCESS, and FENVELIA_COMPLETE takes from the front.
     */
    protected List<VASTInline> inlines;
    /**
     * Keyed by Component.getId(), so at most one component is held per id.
     */
    protected Map<String, Component> components;
    /**
     * Created for each ad in startAd and set to null by resetAd, so every reader checks it for
     * null first.
     */
    protected EventTracker eventTracker;
    protected FenveliaRequest[] requests;
    protected UserInfo user;
    /**
     * Keeps the last value given to setVolume, even when no player exists. Starts at 1.
     */
    protected float volume;
    /**
     * Set to false by load and true by start, then passed into each player constructor.
     */
    protected boolean autoStart;
    /**
     * Keeps SKIPPABLE or CLOSEABLE to one post per PLAYING stretch. onPlayerState clears it on
     * every PLAYING state.
     */
    protected boolean skipOffsetReached;
    /**
     * Set by open and cleared on the first PLAYING state of each ad. While set, further clicks are
     * ignored unless allowRepeatClick is true.
     */
    protected boolean clicked;
    /**
     * Set by the SKIP command and cleared only by resetAd. The FENVELIA_COMPLETE handler uses it
     * to choose SKIPPED or COMPLETED.
     */
    protected boolean skipped;

    protected byte[] payload;
    /**
     * The request carried by the latest RequestEvent, whatever its status. getRequest falls back
     * to requests[0] while it is null.
     */
    protected FenveliaRequest currentRequest;
    protected boolean recording = false;

    private ScreenMonitor screenMonitor = null;
    private final StatsCollector stats = new StatsCollector();
    /**
     * When false, both audio focus helpers return at once and focus is never requested or
     * abandoned.
     */
    private boolean focusEnabled = true;

    /**
     * Lets ALMOST_COMPLETE be reported once per PLAYING stretch. onProgress clears it and
     * onPlayerState re-arms it.
     */
    private boolean almostCompleteArmed = true;
    /**
     * Makes startPlayback use createLegacyPlayer with the inline's p value instead of
     * createVastPlayer.
     */
    private boolean useAlternatePlayer = false;
    private boolean allowRepeatClick = false;

    public Fenvelia(Context context, FenveliaRequest request) {
        // A single request is wrapped in a one-element array, so every later step works on the
        // array form.
        this(context, new FenveliaRequest[]{request});
    }

    /**
     * Creates new Fenvelia object
     *
     * @param context  application context
     * @param requests list of different VAST sources
     */
    public Fenvelia(Context context, FenveliaRequest[] requests) {
        Log.i(TAG, "version: " + getVersion());
        DeviceInfo.setInfo(String.format("%s %s %s", AppUtils.getAppInfo(context), System.getProperty("http.agent"), DeviceInfo.getSdkInfo()));
        this.context = context;
        this.requests = requests;

        // eventBus and the components map are created before addComponent runs below, because
        // addComponent stores into the map and calls attach(this).
        eventBus = new EventBus();
        eventBus.subscribe(UserEvent.TYPE, this, 10);
        eventBus.subscribe(RequestEvent.TYPE, this, 10);
        eventBus.subscribe(PlayerEvent.TYPE, this, 10);
        eventBus.subscribe(AdmanEvent.TYPE, this, 10);

        vastState = new VastState();
        playing = false;
        autoStart = false;
        volume = 1F;
        components = new HashMap<>();
        skipOffsetReached = false;
        clicked = false;
        skipped = false;

        addComponent(new StatisticComponent());
        addComponent(new SourceComponent());
        // The callback may run at once on this thread when the ID is already cached, or later on
        // the loader's thread. The statistic component is initialised only after user has been
        // set.
        AdvertisingIdLoader.requestAdvertisingId(context, userinfo -> {
            user = userinfo;
            user.toString();
            getComponent("statistic", StatisticComponent.class).init();
        });

        // Built from the application context; finalize releases it again.
        screenMonitor = new ScreenMonitor(context.getApplicationContext());
    }

    private void abandonAudioFocus() {
        if (!this.focusEnabled) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) am.abandonAudioFocus(this);
    }

    /**
     * Passes the int argument, the current tracker, autoStart and this object three times as
     * listeners. eventTracker must already have been created by startAd.
     */
    private AlternatePlayer createLegacyPlayer(Fenvelia fenvelia, int none) {
        return new SubscriptionRequest(none, fenvelia.eventTracker, fenvelia.autoStart, fenvelia, fenvelia, fenvelia);
    }

    /**
     * With useMediaPlayer, one MediaPlayerImpl receives both media. Otherwise a SoundPlayerImpl
     * gets one source string: audio's b when audio exists, else video's b. startPlayback calls
     * this only when the preferred medium is non-null, so at least one of the two is present. A
     * constructor exception is caught there and reported as FAILED.
     */
    private AdPlayer createVastPlayer(Fenvelia fenvelia, VASTMedia audio, VASTMedia video) {
        if (vastState.useMediaPlayer()) {
            AdMediaPlayer player = new MediaPlayerImpl(fenvelia.context, audio, video, true, fenvelia.eventTracker, fenvelia.autoStart, fenvelia, fenvelia, fenvelia);
            player.setTag("VASTPlayer");
            return player;
        } else {
            String src = audio != null ? audio.b : video.b;
            SoundPlayer player = new SoundPlayerImpl(fenvelia.context, src, fenvelia.eventTracker, fenvelia.autoStart, fenvelia, fenvelia, fenvelia);
            player.setTag("VASTPlayer");
            return player;
        }
    }

    /**
     * Three cases in order. If f() is true, the mic permission alone decides. If both e() and d()
     * are true, the mic permission and an ExoPlayer class on the classpath are both needed. Any
     * other inline can play.
     */
    private boolean canPlayInline(VASTInline inline) {
        boolean hasMicPermission = context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

        if (inline.f()) {
            return hasMicPermission;
        }

        if (inline.e() && inline.d()) {
            boolean isExoPlayerAvailable = isClassAvailable("androidx.media3.exoplayer.ExoPlayer");
            return hasMicPermission && isExoPlayerAvailable;
        }

        return true;
    }

    /**
     * loadClass does not initialise the class. Only ClassNotFoundException counts as "absent";
     * other linkage errors propagate to the caller.
     */
    private boolean isClassAvailable(String name) {
        Class<?> clazz = null;
        try {
            clazz = this.getClass().getClassLoader().loadClass(name);
        } catch (ClassNotFoundException ignored) {
        }
        return clazz != null;
    }

    /**
     * Three outcomes. While playing it only logs and posts no state. With an ad already held it
     * logs and reports FAILED. Otherwise it stores autoStart and gives the requests to the source
     * component once the advertising ID lookup has answered.
     */
    private void requestAd(boolean autoStart) {
        if (isPlaying()) {
            Log.w(TAG, "Ad is already playing! Please complete the playback then request the new ad.");
        } else if (hasAd()) {
            Log.w(TAG, "There is already the ad! You need to playback or reset the current one.");
            notifyState(StateEvent.State.FAILED);
        } else {
            this.autoStart = autoStart;
            AdvertisingIdLoader.requestAdvertisingId(context, userinfo -> {
                SourceComponent source = getComponent("source", SourceComponent.class);
                source.setRequests(requests);
            });
        }
    }

    /**
     * On API O and later an AudioFocusRequest is built for media and music. Its gain type is
     * AUDIOFOCUS_GAIN from API S and AUDIOFOCUS_GAIN_TRANSIENT on O to R. Delayed gain is
     * accepted. The result code is not read, so focus changes reach this object only through
     * onAudioFocusChange.
     */
    private void requestAudioFocus() {
        if (!focusEnabled) return;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // use new Oreo api
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();

                final AudioFocusRequest focusRequest =
                        new AudioFocusRequest.Builder(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                                        AudioManager.AUDIOFOCUS_GAIN :
                                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes(attributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(this)
                        .build();
                am.requestAudioFocus(focusRequest);

            } else am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void notifyState(StateEvent.State event) {
        eventBus.post(new StateEvent(event));
    }

    private void startAd(VASTInline inline) {
        String tag = TAG;
        // Posted before the playability check, so listeners see the ad even when it is rejected
        // right after. A rejected ad never becomes vastState.inline.
        eventBus.post(new AdmanEvent(AdmanEvent.Type.UPDATE_CURRENT_AD, inline, tag));

        if (!canPlayInline(inline)) {
            Log.w(tag, "Current ad - " + inline.c + " cannot be played");
            notifyState(StateEvent.State.FAILED);
            return;
        }

        vastState.inline = inline;
        // A new tracker is made for each ad, bound to the vastState that now holds this inline.
        eventTracker = new EventTracker(vastState);

        // The task holds only a weak reference, so a collected Fenvelia never starts playback.
        WeakReference<Fenvelia> context = new WeakReference<>(this);
        TimerTask result = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only hands the work to the main looper, so the player is
                // created on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    Fenvelia fenvelia = context.get();
                    if (fenvelia != null) {
                        startPlayback(fenvelia);
                    }
                });
            }
        };
        Log.i(tag, "Prepare VAST playback");
        // During these 200 ms a resetAd clears vastState.inline, and startPlayback then returns
        // without building a player. Each call creates its own Timer.
        new Timer().schedule(result, 200L);
    }

    /**
     * Static and given the instance, so the delayed task holds no strong reference to it.
     */
    protected static void startPlayback(Fenvelia fenvelia) {
        VastState state = fenvelia.vastState;
        VASTInline inline = state == null ? null : state.inline;

        if (inline == null) {
            Log.i(TAG, "Playback is interrupted. VAST reset");
            return;
        }

        VASTMedia audio = state.getMedia(true);
        VASTMedia video = fenvelia.vastState.getMedia(false);
        // The preferred medium must exist, but both media go to createVastPlayer. For example, if
        // isPreferredMedia returns true and the inline has only video, audio is null, vast is
        // null, and the ad fails as unsupported media.
        VASTMedia vast = DeviceUtils.isPreferredMedia(fenvelia.context) ? audio : video;
        int duration = fenvelia.vastState.getDuration();
        // A negative duration is rejected in the same way as missing media.
        if (vast != null && duration >= 0) {
            Log.i(TAG, "Init VAST playback");
            try {
                AdPlayer result = fenvelia.useAlternatePlayer ?
                        fenvelia.createLegacyPlayer(fenvelia, inline.p) :
                        fenvelia.createVastPlayer(fenvelia, audio, video);
                fenvelia.player = result;
            } catch (Exception e) {
                Log.e(TAG, "VAST playback exception", e);
                fenvelia.notifyState(StateEvent.State.FAILED);
            }
        } else {
            Log.e(TAG, "Unsupported ad medias: " + (fenvelia.vastState.inline != null ? fenvelia.vastState.inline.l : null) + "; duration: " + duration);
            fenvelia.notifyState(StateEvent.State.FAILED);
        }
    }

    /**
     * Handles request events
     *
     * @param event RequestEvent
     */
    public void onRequestEvent(RequestEvent event) {
        // Set before the switch, so even a FAILED or NONE response becomes the current request.
        currentRequest = event.request;

        switch (event.getStatus()) {
            case LOAD:
                // The screen_on key is added only while the screen is on; otherwise it is absent.
                // This happens before PREPARE is reported.
                if (this.screenMonitor.isScreenOn()) {
                    event.params.put("screen_on", "1");
                }
                notifyState(StateEvent.State.PREPARE);
                break;
            case SUCCESS:
                // The first parsed ad plays now. The rest stay queued in inlines and are played in
                // order on FENVELIA_COMPLETE.
                inlines = VASTInline.g(event.body);
                // An empty parse leaves inlines as an empty list and reports FAILED without
                // starting anything.
                if (inlines.isEmpty()) {
                    notifyState(StateEvent.State.FAILED);
                } else {
                    payload = event.payload;
                    startAd(inlines.remove(0));
                }
                break;
            case REQUEST_VERIFICATION_FAILED:
            // A failed verification is reported to listeners the same way as an empty response, as
            // NONE.
            case NONE:
                notifyState(StateEvent.State.NONE);
                break;
            case FAILED:
                notifyState(StateEvent.State.FAILED);
                break;
        }
    }

    // FenveliaApi delegation methods
    public boolean isRecording() {
        return recording;
    }

    public AdInfo getAdInfo() {
        return vastState.getInfo();
    }

    public void addEvent(String type, int timeStart, boolean flush) {
        // The flush flag goes to record, and flush() is called afterwards in every case.
        stats.record(type, timeStart, flush);
        stats.flush();
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public EventTracker getTracker() {
        return eventTracker;
    }

    public boolean hasAd() {
        // An ad counts only while vastState.inline is set and the "source" component reports a
        // source. The inline is set once startAd accepts it and cleared by resetAd.
        VASTInline ad = getCurrentAd();
        if (ad == null) {
            Log.i(TAG, "VAST is absent");
            return false;
        } else {
            SourceComponent source = getComponent("source", SourceComponent.class);
            return source.hasSource();
        }
    }

    public void resetAd() {
        String tag = TAG;
        // The reset is tagged with TAG, so onFenveliaEvent ignores it instead of calling resetAd
        // again.
        eventBus.post(new AdmanEvent(AdmanEvent.Type.FENVELIA_RESET, tag));

        // The field is cleared before dispose, so any handler reached while the old player shuts
        // down finds player null.
        AdPlayer lastPlayer = player;
        player = null;
        if (lastPlayer != null) {
            lastPlayer.dispose();
        }

        // Per-ad stats are dropped here. inlines is left alone, which lets the FENVELIA_COMPLETE
        // handler call this and still start the next queued ad. clicked is not cleared here; the
        // next first PLAYING clears it.
        this.stats.clear();
        vastState.inline = null;
        eventTracker = null;
        playing = false;
        skipped = false;
    }

    public void setVolume(float value) {
        // Saved even when no player exists yet.
        volume = value;
        AdPlayer player = this.player;
        if (player != null) {
            player.setVolume(value);
        }
    }

    public void skip() {
        // Goes through the bus, so a skip from code or from focus loss follows the same SKIP path
        // as a user command.
        eventBus.post(new UserEvent(UserEvent.Command.SKIP));
    }

    public ScreenMonitor getScreenMonitor() {
        return screenMonitor;
    }

    /**
     * Handles user commands
     *
     * @param event UserEvent
     */
    public void onPlayerCommand(UserEvent event) {
        UserEvent.Command command = event.getCommand();
        switch (command) {
            case PAUSE:
                // The player is paused by the FENVELIA_PAUSE handler, and focus is then released.
                eventBus.post(new AdmanEvent(AdmanEvent.Type.FENVELIA_PAUSE, TAG));
                abandonAudioFocus();
                break;
            case RESUME:
                AdPlayer player = this.player;
                // Focus is requested only when a player exists, but FENVELIA_RESUME is posted
                // either way.
                if (player != null) {
                    requestAudioFocus();
                }
                eventBus.post(new AdmanEvent(AdmanEvent.Type.FENVELIA_RESUME, TAG));
                break;
            case CLICK:
                UserEvent.Target target = event.target;
                if (target == null || target == UserEvent.Target.FENVELIA) {
                    // a click without target also opens the ad
                    open();
                }
                break;
            case CLOSE:
                // close resumes a paused player
                AdPlayer player1 = this.player;
                if (player1 != null && player1.getState() == AdPlayer.PlayerState.PAUSED) {
                    player1.resume();
                }
                break;
            case RESTART:
                player = this.player;
                if (player != null) {
                    player.rewind();
                }
                break;
            case SKIP:
                // Set even when nothing is playing. When the player stops, onPlayerStatus then
                // posts FENVELIA_COMPLETE whatever the end card state, and completion reports
                // SKIPPED.
                skipped = true;
                if (playing) {
                    EventTracker result = eventTracker;
                    if (result != null) {
                        result.track(TrackingEvent.skip);
                    }
                    AdPlayer player2 = this.player;
                    if (player2 != null) {
                        player2.stop();
                    }
                }
                break;
        }
    }

    /**
     * Handles engine events
     */
    public void onFenveliaEvent(AdmanEvent event) {
        String creator = TAG;
        Objects.toString(event);
        AdmanEvent.Type type = event.getType();

        switch (type) {
            case FENVELIA_PAUSE:
                if (player != null) {
                    player.pause();
                }
                break;
            case FENVELIA_RESUME:
                AdPlayer player = this.player;
                if (player != null) {
                    player.resume();
                }
                break;
            case FENVELIA_COMPLETE:
                // The state is chosen before resetAd, because resetAd sets skipped back to false.
                // For a response with three inlines, the first two completions start the next ad
                // with no StateEvent. Only the third abandons focus and reports COMPLETED, or
                // SKIPPED if that last ad was skipped.
                StateEvent.State state = this.skipped ? StateEvent.State.SKIPPED : StateEvent.State.COMPLETED;
                resetAd();
                if (!inlines.isEmpty()) {
                    startAd(inlines.remove(0));
                } else {
                    abandonAudioFocus();
                    notifyState(state);
                }
                break;
            case FENVELIA_RESET:
                // A reset this object posted itself carries TAG and is ignored, which stops
                // resetAd from running again in a loop.
                if (event.isFrom(creator)) break;
                resetAd();
                break;
            case RECORD_START:
                recording = true;
                break;
            case RECORD_STOP:
                recording = false;
                break;
        }
    }

    /**
     * The option is applied to the request from the latest RequestEvent and to every configured
     * request. strong is passed through unchanged, and the result is whatever getRequest returns
     * afterwards.
     */
    public FenveliaRequest applyRequestOptions(FenveliaRequest.Option option, boolean strong) {
        final FenveliaRequest cur = currentRequest;
        if (cur != null) {
            FenveliaRequest.applyOption(new FenveliaRequest[]{cur}, option, strong);
        }
        FenveliaRequest.applyOption(requests, option, strong);
        return getRequest();
    }

    /**
     * The class argument is not used. The lookup is by id alone with an unchecked cast, so a wrong
     * class shows up as a ClassCastException where the caller uses the result.
     */
    public <T extends Component> T getComponent(String id, Class<T> clss) {
        return getComponentByName(id);
    }

    /**
     * Runs only when the garbage collector reclaims this object. Until then the screen monitor
     * stays registered.
     */
    protected void finalize() throws Throwable {
        ScreenMonitor monitor = this.screenMonitor;
        if (monitor != null) {
            monitor.release(this.context);
            this.screenMonitor = null;
        }
    }

    @Override
    public void reportCanShow() {
        // Waits for the advertising ID lookup, then tracks "can_show" for every configured
        // request, not for currentRequest.
        AdvertisingIdLoader.requestAdvertisingId(context, aIdInfo -> {
            StatisticComponent statisticComponent = getComponent("statistic", StatisticComponent.class);
            final FenveliaRequest[] mRequests = requests;
            for (FenveliaRequest request : mRequests) {
                statisticComponent.trackRequest(request, "can_show");
            }
        });
    }

    public Context getContext() {
        return context;
    }

    /**
     * {@link FenveliaApi#getRequest()}
     */
    public FenveliaRequest getRequest() {
        FenveliaRequest request = currentRequest;
        // Returns null only when no event has set currentRequest and the configured array is
        // empty.
        if (request == null && requests.length > 0) {
            request = requests[0];
        }
        return request;
    }

    /**
     * {@link FenveliaApi#getUser()}
     */
    public UserInfo getUser() {
        return user;
    }

    @Override
    public String getVersion() {
        return "9.6.11";
    }

    public void removeComponent(Component component) {
        // Looks up by the given component's id and detaches whichever component is stored under
        // it, which may be a different instance.
        if (components.containsKey(component.getId())) {
            components.get(component.getId()).detach();
            components.remove(component.getId());
        }
    }

    @Override
    public StatsCollector.StatBucket getStatBucket(String params) {
        return stats.getBucket(params);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void addComponent(Component component) {
        // A component already stored under the same id is detached before being replaced. Adding
        // the same instance twice detaches it and then attaches it again.
        if (components.containsKey(component.getId())) {
            components.get(component.getId()).detach();
        }
        components.put(component.getId(), component);
        component.attach(this);
    }

    /**
     * Handles player events and notifies state changes
     *
     * @param event PlayerEvent
     */
    public void onPlayerStatus(PlayerEvent event) {
        PlayerEvent.Type type = event.getType();
        switch (type) {
            case PLAYING:
                // Reached through the PlayerEvent.PLAYING that onPlayerState posts only on an ad's
                // first PLAYING state, so focus is requested and STARTED reported once per ad.
                requestAudioFocus();
                notifyState(StateEvent.State.STARTED);
                break;
            case READY:
                notifyState(StateEvent.State.READY);
                break;
            // If the ad was not skipped and has an end card or tracking, nothing is posted here.
            // The ad stays current until FENVELIA_COMPLETE arrives from elsewhere on the bus or
            // the ad is reset.
            case COMPLETE:
                if (skipped || (!vastState.hasEndCard() && !vastState.hasTracking())) { // complete if we don't have endcards or trackings
                    eventBus.post(new AdmanEvent(AdmanEvent.Type.FENVELIA_COMPLETE, TAG));
                }
                break;
            case FAILED:
                // The ad is reset and FAILED reported; any inlines still queued are not started.
                resetAd();
                notifyState(StateEvent.State.FAILED);
                break;
        }
    }

    public AdPlayer getPlayer() {
        return player;
    }

    public void postToQueue(StateEvent.Payload payload) {
        // Uses the bus's enqueue, unlike sendEvent, which uses send.
        eventBus.enqueue(StateEvent.TYPE, payload);
    }

    @Override
    public void onAudioFocusChange(int focus) {
        switch (focus) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Regaining focus resumes the player and restores full volume after any ducking.
                eventBus.post(new AdmanEvent(AdmanEvent.Type.FENVELIA_RESUME, TAG));
                setVolume(1F);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss ends the ad as a skip, so it finishes as SKIPPED.
                skip();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // FENVELIA_PAUSE is posted directly rather than the PAUSE command, so focus is
                // kept and a later AUDIOFOCUS_GAIN can resume the ad.
                eventBus.post(new AdmanEvent(AdmanEvent.Type.FENVELIA_PAUSE, TAG));
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Halves the volume, for example from 1.0 to 0.5, until AUDIOFOCUS_GAIN sets it
                // back to 1.0.
                setVolume(0.5F);
                break;
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * {@link FenveliaApi#open()}
     */
    public void open() {
        // Gives at most one click per ad by default. The click is tracked before the URL opens,
        // and clicked is set even when there is no click URL.
        if (clicked && !allowRepeatClick) return;
        if (eventTracker != null) {
            eventTracker.track(TrackingEvent.click);
        }
        String clickUrl = vastState.getClickUrl();
        if (clickUrl != null) {
            AppUtils.openUrl(context, clickUrl);
        }
        clicked = true;
    }

    /**
     * {@link FenveliaApi#pause()}
     */
    public void pause() {
        eventBus.post(new UserEvent(UserEvent.Command.PAUSE));
    }

    /**
     * {@link FenveliaApi#play()}
     */
    public void play() {
        // With an ad present this becomes a RESUME command, which requests focus and resumes the
        // player. Without one, play is treated as an expired ad: it resets and reports FAILED.
        if (hasAd()) {
            eventBus.post(new UserEvent(UserEvent.Command.RESUME));
        } else {
            Log.i(TAG, "VAST expiration");
            resetAd();
            notifyState(StateEvent.State.FAILED);
        }
    }

    /**
     * Notify on player state (playing, stopped, paused, error)
     *
     * @param event PlayerState
     */
    public void onPlayerState(AdPlayer.PlayerState event) {
        switch (event) {
            case PREPARE:
                eventBus.post(new PlayerEvent(PlayerEvent.Type.PREPARE, TAG));
                break;
            case READY:
                eventBus.post(new PlayerEvent(PlayerEvent.Type.READY, TAG));
                break;
            case BUFFERING:
                eventBus.post(new PlayerEvent(PlayerEvent.Type.BUFFERING, TAG));
                break;
            case PLAYING:
                // Both flags are re-armed on every PLAYING state, resumes included. A resume past
                // 75% therefore reports ALMOST_COMPLETE and the skip or close event again on the
                // next progress update.
                almostCompleteArmed = true;
                skipOffsetReached = false;

                // The first PLAYING of an ad posts FENVELIA_START and PLAYING, which requests focus
                // and reports STARTED. Later ones post only PLAY.
                if (playing) {
                    eventBus.post(new PlayerEvent(PlayerEvent.Type.PLAY, TAG));
                } else {
                    String tag = TAG;
                    playing = true;
                    clicked = false;
                    eventBus.post(new AdmanEvent(AdmanEvent.Type.FENVELIA_START, tag));
                    eventBus.post(new PlayerEvent(PlayerEvent.Type.PLAYING));
                }
                break;
            case PAUSED:
                String tag1 = TAG;
                // A pause coming from the player is echoed as FENVELIA_PAUSE, which calls pause on
                // the player again.
                eventBus.post(new AdmanEvent(AdmanEvent.Type.FENVELIA_PAUSE, tag1));
                eventBus.post(new PlayerEvent(PlayerEvent.Type.PAUSE, tag1));
                break;
            case STOPPED:
                // A stop becomes COMPLETE, and onPlayerStatus decides whether that ends the ad.
                eventBus.post(new PlayerEvent(PlayerEvent.Type.COMPLETE, TAG));
                break;
            case ERROR:
                // An error becomes FAILED, which resets the ad in onPlayerStatus.
                eventBus.post(new PlayerEvent(PlayerEvent.Type.FAILED, TAG));
                break;
        }
    }

    public List<VASTInline> getVastAds() {
        // Returns the live queue, so changes made by the caller alter what FENVELIA_COMPLETE
        // starts next.
        return inlines;
    }

    /**
     * {@link FenveliaApi#load()}
     */
    public void load() {
        requestAd(false);
    }

    /**
     * {@link FenveliaApi#start()}
     */
    public void start() {
        requestAd(true);
    }

    /**
     * Send event PlayerEvent with current progress
     * Sends SKIPPABLE, or CLOSEABLE when the ad has no skip offset
     */
    public void onProgress(int currentPosition, int totalDuration) {
        String tag = TAG;
        // PROGRESS is posted on every call, before the ad check, so it is sent even when no ad is
        // current.
        eventBus.post(new PlayerEvent(PlayerEvent.Type.PROGRESS, tag, currentPosition, totalDuration));

        VASTInline ad = vastState.inline;
        if (ad == null) {
            Log.i(tag, "Event onProgressChange. Ad is null!");
            return;
        } else {
            PlayerEvent.Type type = PlayerEvent.Type.SKIPPABLE;
            VASTSkipOffset skipOffset = ad.k;
            // An ad without its own skip offset uses VASTSkipOffset.c() and reports CLOSEABLE
            // instead of SKIPPABLE.
            if (skipOffset == null) {
                skipOffset = VASTSkipOffset.c();
                type = PlayerEvent.Type.CLOSEABLE;
            }
            if (!skipOffsetReached && VASTSkipOffset.d(skipOffset, currentPosition, totalDuration)) {
                eventBus.post(new PlayerEvent(type, tag));
                skipOffsetReached = true;
            }
        }
        // Integer percent. For example, position 22500 of total 30000 gives 75, which reports
        // ALMOST_COMPLETE. A total of 0 gives 0, so nothing fires.
        int percent = totalDuration > 0 ? currentPosition * 100 / totalDuration : 0;
        if (percent >= 75 && almostCompleteArmed) {
            almostCompleteArmed = false;
            notifyState(StateEvent.State.ALMOST_COMPLETE);
        }
    }

    public VASTInline getCurrentAd() {
        return vastState.inline;
    }

    public void sendEvent(StateEvent.Payload payload) {
        eventBus.send(StateEvent.TYPE, payload);
    }

    public <T extends Component> T getComponentByName(String name) {
        // Unchecked cast: the caller's target type decides the result type, and the map is not
        // checked.
        return (T) components.get(name);
    }

}
