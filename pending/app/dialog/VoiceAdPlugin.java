/*
 * Runs a voice-response step for audio ads. When an ad is prepared, it reads the ad's extension
 * values on a background thread. Once the ad ends, or nears its end, it opens the microphone for a
 * limited time. Recognizer callbacks go through RecognizerCallback into sendResponse, and onEvent
 * handles the RESPONSE VoiceEvent that results: DialogFlow picks the next step, AdPlayer runs it,
 * and then the plugin either listens again or finishes the ad. The State field gates every step:
 * load sets READY, startRecording sets PROCESS, a reply sets RESPONSE, a recognition error sets
 * FAILED, a user skip sets SKIP, and reset returns it to NONE while clearing per-ad data.
 */
package app.dialog;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelrorio.fenvelia.FenveliaRequest;
import com.pelrorio.fenvelia.d_2;
import com.pelrorio.vast.model.VASTInline;
import com.pelrorio.vast.model.VASTValues;

import device.DeviceInfo;

import ad.AdInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import network.ConnectionSettings;

import player.AudioPlayer;
import fenvelia.player.SoundPlayer;

import event.AdmanEvent;
import event.Event;
import event.PlayerEvent;
import event.RequestEvent;
import event.UserEvent;

import plugin.AdmanPlugin;

import recognition.Recorder;
import recognition.RecognizerListener;
import recognition.VoiceEvents;

public class VoiceAdPlugin extends AdmanPlugin implements PlayerEvent.Listener, VoiceEvent.Listener, UserEvent.Listener, RequestEvent.Listener, AdmanEvent.Listener {
    /**
     * Serves both as the log tag and as the label on this plugin's own AdmanEvents and
     * PlayerEvents.
     */
    private static final String TAG = "d";

    private final Context context;

    /**
     * Current step of the voice cycle. Changes go through setState, which refuses to replace SKIP
     * with NONE; only reset and load assign the field directly.
     */
    private State state;
    private Engine engine;
    private String language;
    /**
     * Recognized text of the last reply, set in RecognizerCallback.onResponse and carried by the
     * RESPONSE event. It is cleared before each new listening round.
     */
    private String transcript;

    private boolean vadEnabled;
    /**
     * Gates the automatic start of listening on PROGRESS and COMPLETE; nothing shown changes it
     * from true.
     */
    private boolean autoResume = true;

    /**
     * Seconds, from the ad's ResponseDelay. A negative value starts listening that many seconds
     * before the ad ends, through the PROGRESS case.
     */
    private Integer responseDelay;
    /**
     * Listening window in seconds, from ResponseTime; null means 5, both for the timer and in
     * buildExtras.
     */
    private Integer responseTime;
    /**
     * The pending timeout. The task compares itself against this field, so a replaced or cleared
     * task cannot stop a newer recording.
     */
    private TimerTask timeoutTask;
    /**
     * Created lazily on first use and kept across ads; only onDetach cancels and drops it.
     */
    private Timer timer;
    /**
     * Timer tasks run on the Timer's own thread, so the timeout moves its work to the main looper
     * through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The live recorder, or null when not listening; stopRecording stops it and clears the field.
     */
    private Recorder recorder;
    private final VoiceEvents voiceEvents;
    /**
     * One callback instance serves every recording, so its dispatch flag and held values carry
     * over from one recording to the next.
     */
    private final RecognizerCallback recognizerCallback = new RecognizerCallback();

    /**
     * Non-null only after load found a dialog for the current ad. load treats it as the
     * already-loaded marker, and reset clears it.
     */
    private DialogFlow responseHandler;
    private AdPlayer responder;

    private SoundPlayer introPlayer;
    private String introAudio;

    private SoundPlayer micOnSound;
    private SoundPlayer micOffSound;

    /**
     * Defaults to no bid request logging.
     */
    public VoiceAdPlugin(Context context) {
        this(context, false);
    }

    public VoiceAdPlugin(Context context, boolean bidRequestLogger) {
        this.context = context;
        this.state = State.NONE;
        this.engine = Engine.AUTO;
        this.language = Language.ENGLISH_US.code;
        this.vadEnabled = false;
        this.voiceEvents = new VoiceEvents(this);

        // ConnectionSettings.setLogging is static, so this flag applies beyond this instance.
        ConnectionSettings.setLogging(bidRequestLogger);
    }

    /**
     * Finishes the ad only while the state still equals prev; otherwise it does nothing and
     * returns false. The TAG label makes onFenveliaEvent skip its reset for this event.
     */
    private boolean finishIfCurrent(final State prev) {
        if (state == prev) {
            final String label = TAG;
            reset(false);
            final d_2 fenvelia = getFenvelia();
            fenvelia.H()
                    .c(new AdmanEvent(AdmanEvent.Type.FENVELIA_COMPLETE, label));
            return true;
        }
        return false;
    }

    /**
     * Ends the ad when a user skip is pending. RecognizerCallback calls it, so a recognizer that
     * starts or answers after SKIP finishes the ad instead of continuing.
     */
    private boolean skip() {
        return finishIfCurrent(State.SKIP);
    }

    /**
     * Any current recording is cancelled first, and a null value sends nothing. The label records
     * where the answer came from: "button", "banner", or null for speech.
     */
    private void sendResponse(final String value, final String label) {
        stopRecording(true);
        if (value != null) {
            final d_2 fenvelia = getFenvelia();
            if (fenvelia != null) {
                fenvelia.H()
                        .c(new VoiceEvent(VoiceEvent.Status.RESPONSE, transcript, value, label));
            }
        }
    }

    /**
     * Arms the timeout and then starts recording. With responseTime 8, the task fires after 8000
     * ms and stops the recorder with cancel false on the main thread.
     */
    private void startResponseTimer() {
        this.timeoutTask = new TimerTask() {
            @Override
            public void run() {
                final TimerTask task = this;
                mainHandler.post(() -> {
                    // A later startResponseTimer or reset replaces or clears timeoutTask, so a
                    // stale task does nothing here.
                    if (timeoutTask == task) {
                        stopRecording(false);
                    }
                });
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timeoutTask, (responseTime == null ? 5 : responseTime) * 1000);

        startRecording();
    }

    /**
     * Cancels any earlier recorder and moves to PROCESS before creating a new one. If
     * createRecorder returns null, the state still reads PROCESS until the timeout's stopRecording
     * sets NONE.
     */
    private void startRecording() {
        final String tag = TAG;
        stopRecording(true);
        setState(State.PROCESS);

        recorder = voiceEvents.createRecorder();
        if (recorder != null) {
            recorder.setListener(recognizerCallback);
            final d_2 fenvelia = getFenvelia();
            fenvelia.H()
                    .c(new AdmanEvent(AdmanEvent.Type.RECORD_START, tag));
            // Dispatch is re-enabled before start, so events from this recording are not held back
            // by an earlier pause2.
            recognizerCallback.enableDispatch();
            recorder.start();
        }
    }

    private void stopRecording(final boolean cancel) {
        // Read before setState(NONE) overwrites it. RECORD_STOP is only produced when a recorder
        // existed and the state was READY or PROCESS.
        final boolean stopped = state == State.READY || state == State.PROCESS;
        setState(State.NONE);
        if (recorder != null) {
            recorder.stop(cancel);
            recorder = null;
            final d_2 fenvelia = getFenvelia();
            if (stopped && fenvelia != null) {
                fenvelia.H()
                        .c(new AdmanEvent(AdmanEvent.Type.RECORD_STOP, TAG));
            }
        }
    }

    static String getTag() {
        return TAG;
    }

    @Override
    public void addPermissionParams(RequestEvent e) {
        // Only LOAD requests get these flags. Each is added as "1" only when its permission is
        // granted; otherwise it is left out.
        switch (e.getType()) {
            case LOAD:
                if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    e.params.put("microphone", "1");
                }
                if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    e.params.put("calendar", "1");
                }
                break;
        }
    }

    @Override
    public Event[] getSubscribedEvents() {
        return new Event[]{
                PlayerEvent.TYPE,
                VoiceEvent.VOICE,
                UserEvent.TYPE,
                RequestEvent.TYPE,
                AdmanEvent.TYPE
        };
    }

    @Override
    public void attach(d_2 fenvelia) {
        super.attach(fenvelia);
        fenvelia.k(voiceEvents);
    }

    @Override
    public String getId() {
        return "voice";
    }

    @Override
    public int getPriority() {
        // Ranks this plugin 100 above the base plugin priority.
        return super.getPriority() + 100;
    }

    /**
     * Collects the voice settings for the current ad into a Bundle. ResponseTime is always
     * present, 5 by default. The other entries are added only when their value is non-null, and
     * the ad id and endpoint only when an ad is current.
     */
    public Bundle buildExtras() {
        final Bundle bundle = new Bundle();

        final int time = responseTime == null ? 5 : responseTime;
        bundle.putInt("fenvelia.vast.ResponseTime", time);
        if (introAudio != null) {
            bundle.putString("fenvelia.vast.IntroAudio", introAudio);
        }
        if (responseDelay != null) {
            bundle.putInt("fenvelia.vast.ResponseDelay", responseDelay);
        }
        if (language != null) {
            bundle.putString("fenvelia.vast.ResponseLanguage", language);
        }

        final String deviceInfo = DeviceInfo.get();
        if (deviceInfo != null) {
            bundle.putString("fenvelia.DeviceInfo", deviceInfo);
        }

        bundle.putBoolean("fenvelia.vad", vadEnabled);
        final d_2 fenvelia = getFenvelia();
        if (fenvelia != null) {
            final String advId = fenvelia.getUser().a;
            if (advId != null) {
                bundle.putString("fenvelia.AdvertisingId", advId);
            }

            final FenveliaRequest request = fenvelia.getRequest();
            if (request != null) {
                final Integer siteId = request.b;
                if (siteId != null) {
                    bundle.putInt("fenvelia.request.SiteId", siteId);
                }
            }

            final VASTInline ad = fenvelia.v();
            if (ad != null) {
                String adId;
                // The AdId extension, when present, takes precedence over ad.b.
                if (ad.n.containsKey("AdId")) {
                    adId = ad.n.get("AdId").c;
                } else {
                    adId = ad.b;
                }
                if (adId != null) {
                    bundle.putString("fenvelia.vast.AdId", adId);
                }

                // A response URL supplied by the DialogFlow takes precedence over the built one.
                final String endpoint = responseHandler == null ? null : responseHandler.getResponseUrl();
                // Without a URL from the handler, the endpoint is built from the request, the
                // engine and the language. With AUTO and en-US it ends in
                // "/fenvelia/v2?language=en-US".
                final String uri = endpoint == null ? fenvelia.getRequest().d.c + "/" + engine.endpoint + "?language=" + language : endpoint;
                bundle.putString("fenvelia.vast.EndpointVR", uri);
            }
        }

        return bundle;
    }

    public State getState() {
        return state;
    }

    /**
     * Clears per-ad data and stops listening, passing cancel on to stopRecording. Assigning state
     * directly, rather than through setState, lets it leave SKIP. language, engine and vadEnabled
     * are not cleared, so a ResponseLanguage from one ad stays for later ads that lack the key.
     */
    protected void reset(final boolean cancel) {
        this.transcript = null;
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
        stopRecording(cancel);
        state = State.NONE;

        responseHandler = null;
        introAudio = null;
        responseDelay = null;
        responseTime = null;

        micOnSound = null;
        micOffSound = null;

        responder = null;
    }

    protected void load(VASTInline this_ad) {
        // Loading happens once per ad, because responseHandler stays set until reset clears it. It
        // runs on the thread started at PREPARE. A non-numeric ResponseTime or ResponseDelay is
        // ignored, leaving the default.
        if (responseHandler != null || null == this_ad) {
            return;
        }

        state = State.NONE;
        voiceEvents.reset();
        if (this_ad.n.containsKey("IntroAudio")) {
            this.introAudio = this_ad.n.get("IntroAudio").c;
        }

        if (this_ad.n.containsKey("ResponseTime")) {
            try {
                this.responseTime = Integer.parseInt(this_ad.n.get("ResponseTime").c);
            } catch (NumberFormatException ignored) {
            }
        }

        if (this_ad.n.containsKey("ResponseDelay")) {
            try {
                this.responseDelay = Integer.parseInt(this_ad.n.get("ResponseDelay").c);
            } catch (NumberFormatException ignored) {
            }
        }

        if (this_ad.n.containsKey("ResponseLanguage")) {
            this.language = this_ad.n.get("ResponseLanguage").c;
        }

        if (this_ad.n.containsKey("ResponseMicOnSound")) {
            micOnSound = new SoundPlayer(getFenvelia().getContext(), this_ad.n.get("ResponseMicOnSound").c, false);
            micOnSound.setPreload(true);
            micOnSound.setName("MicOnSound");
        }
        if (this_ad.n.containsKey("ResponseMicOffSound")) {
            micOffSound = new SoundPlayer(getFenvelia().getContext(), this_ad.n.get("ResponseMicOffSound").c, false);
            micOffSound.setPreload(true);
            micOffSound.setName("MicOffSound");
        }

        // A dialog is set up only when responses were parsed or this_ad.d() is true. Otherwise the
        // state stays NONE, and PLAYING, PROGRESS and COMPLETE never start listening.
        final List<ResponseItem> responses = DialogFlow.parseResponses(this_ad);
        if (responses != null || this_ad.d()) {
            final AdInfo adInfo = getFenvelia().D();
            responseHandler = new DialogFlow(this_ad, adInfo, responses);
            responder = new AdPlayer(adInfo, getFenvelia());
            setState(State.READY);
        }
    }

    /**
     * While the recognizer is between START and STOP, pausing stops the recording and holds back
     * its later events. Otherwise it pauses a playing response and sends PAUSE only when
     * pausePlayback returns true.
     */
    public void pause2() {
        if (recognizerCallback.started) {
            recognizerCallback.disableDispatch();
            stopRecording(false);
        } else {
            if (responder != null && responder.pausePlayback()) {
                final d_2 fenvelia = getFenvelia();
                fenvelia.H()
                        .c(new PlayerEvent(PlayerEvent.Type.PAUSE, TAG));
            }
        }
    }

    /**
     * Mirrors pause2. Held-back recognizer events are flushed first; response playback is resumed,
     * with PLAY, only when dispatch is enabled.
     */
    public void resume2() {
        if (!recognizerCallback.isDispatchEnabled()) {
            recognizerCallback.flushDeferred();
        } else {
            if (responder != null && responder.resumePlayback()) {
                final d_2 fenvelia = getFenvelia();
                fenvelia.H()
                        .c(new PlayerEvent(PlayerEvent.Type.PLAY, TAG));
            }
        }
    }

    /**
     * Same-value calls are ignored, and SKIP is never replaced by NONE. So stopRecording during a
     * pending skip leaves SKIP in place until skip() or reset ends the ad.
     */
    protected void setState(final State value) {
        if (value != state) {
            if (value != State.NONE || state != State.SKIP) {
                state = value;
            }
        }
    }

    @Override
    public void onDetach() {
        getFenvelia().h(voiceEvents);

        super.onDetach();
        stopRecording(true);
        // Timer.cancel also discards any scheduled timeout task.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onUserAction(UserEvent e) {
        switch (e.getType()) {
            case CLICK_POSITIVE:
                if (this.state == State.PROCESS) {
                    sendResponse("positive", "button");
                }
                break;
            case CLICK_NEGATIVE:
                if (this.state == State.PROCESS) {
                    sendResponse("negative", "button");
                }
                break;
            case CLICK:
                // A click counts only when it has no source or comes from FENVELIA_VOICE, and only
                // while listening (PROCESS).
                if (e.source == null || e.source == UserEvent.Type.FENVELIA_VOICE) {
                    if (this.state != State.NONE && this.state == State.PROCESS) {
                        sendResponse("positive", "banner");
                    }
                }
                break;
            case PAUSE:
                pause2();
                break;
            case RESUME:
                resume2();
                break;
            case SKIP:
                // Listening is sampled before the state becomes SKIP. The ad ends here at once
                // when the responder exists, stopPlayback returns false and the microphone was
                // open. In every other case SKIP stays pending, and skip() finishes the ad when
                // the recognizer next starts or answers.
                final boolean listening = this.state == State.PROCESS;
                setState(State.SKIP);
                if (responder != null && !responder.stopPlayback() && listening) {
                    reset(true);
                    final d_2 fenvelia = getFenvelia();
                    fenvelia.H()
                            .c(new AdmanEvent(AdmanEvent.Type.FENVELIA_COMPLETE, TAG));
                }
                break;
        }
    }

    @Override
    public void onFenveliaEvent(AdmanEvent e) {
        final String label = TAG;
        AdmanEvent.Type type = e.getType();

        switch (type) {
            case FENVELIA_PAUSE:
                pause2();
                break;
            case FENVELIA_RESUME:
                resume2();
                break;
            case FENVELIA_COMPLETE:
            case FENVELIA_RESET:
                // Events labeled TAG come from this plugin, which has already reset before sending
                // them, so they are not reset a second time.
                if (!e.hasLabel(label)) {
                    reset(false);
                }
                break;
        }
    }

    @Override
    public void onEvent(final VoiceEvent e) {

        switch (e.getType()) {
            case RESPONSE:
                // turn off recording in all cases
                stopRecording(true);
                // if the timer is running, stop it
                if (this.timeoutTask != null) {
                    this.timeoutTask.cancel();
                }

                final String action = e.getAction();
                voiceEvents.handleAction(action);

                // While voiceEvents reports repeating, the dialog is not advanced: the transcript
                // is dropped and a fresh listening round starts.
                if (voiceEvents.isRepeating()) {
                    transcript = null;
                    startResponseTimer();
                } else {
                    final VASTValues next = responseHandler == null ? null : responseHandler.nextResponse(action);
                    setState(State.RESPONSE);
                    if (next == null) {
                        Log.i(TAG, String.format("onVoiceEvent, response is null; action: %s; transcript: %s",
                                action, e.getTranscript()));
                        // The ad ends only if nothing has moved the state away from RESPONSE in
                        // the meantime.
                        finishIfCurrent(State.RESPONSE);
                        break;
                    }
                    String.format("onVoiceEvent, action: %s; currentTranscript: %s", next.b, transcript);

                    getFenvelia().I().b("response_" + next.b);
                    responseHandler.processStep();
                    final VoiceAdPlugin plugin = this;
                    // The callback runs after the step's actions. If reset has cleared the handler
                    // meanwhile, or the step cannot advance, the ad ends; otherwise the microphone
                    // reopens for the next turn.
                    responder.runActions(context, next, responseHandler.canAdvance(next), e.getData(), () -> {
                        final String label = TAG;
                        if (plugin.responseHandler == null || !plugin.responseHandler.canAdvance(next)) {
                            plugin.reset(false);
                            final d_2 fenvelia = plugin.getFenvelia();
                            if (fenvelia != null) {
                                fenvelia.H()
                                        .c(new AdmanEvent(AdmanEvent.Type.FENVELIA_COMPLETE, label));
                            }
                        } else {
                            plugin.transcript = null;
                            plugin.startResponseTimer();
                        }
                    });
                }
                break;
            case FAIL:
                setState(State.FAILED);
                final VASTValues next = responseHandler == null ? null : responseHandler.nextResponse("error");
                if (next != null) {
                    getFenvelia().I().b("response_error");
                    // The error step runs with canAdvance false and an empty callback. The reset
                    // and FENVELIA_COMPLETE below follow at once, without waiting for it.
                    responder.runActions(context, next, false, e.getData(), () -> {
                    });
                }
                // Kept before reset nulls micOffSound, so the off sound still plays after the ad
                // has ended.
                final SoundPlayer offSound = micOffSound;
                reset(false);
                final d_2 fenvelia = getFenvelia();
                fenvelia.H()
                        .c(new AdmanEvent(AdmanEvent.Type.FENVELIA_COMPLETE, TAG));
                if (offSound != null) {
                    offSound.play();
                }
                break;
            case START:
                // RecognizerCallback.dispatch drops START and STOP while voiceEvents is repeating,
                // so repeat rounds play no mic sounds from here.
                if (micOnSound != null) {
                    micOnSound.play();
                }
                break;
            case STOP:
                if (micOffSound != null) {
                    micOffSound.play();
                }
                break;
        }
    }

    @Override
    public void onPlayerEvent(final PlayerEvent e) {
        // Every player event is ignored while no ad is current.
        final VASTInline this_ad = getFenvelia().v();
        if (null == this_ad) {
            return;
        }
        switch (e.getType()) {
            case PREPARE:
                final VoiceAdPlugin plugin = this;
                // load runs off the calling thread, and it ignores repeated calls once
                // responseHandler is set.
                new Thread(() -> plugin.load(this_ad)).start();
                break;
            case PLAYING:
                // Because load runs on its own thread, the intro plays only if load reached READY
                // before PLAYING arrived. The ad player from m() is deactivated and paused for the
                // intro, then resumed and reactivated when the intro player reports STOPPED or
                // ERROR.
                if (state == State.READY && introAudio != null) {
                    final d_2 fenvelia = getFenvelia();
                    fenvelia.m().setActive(false);
                    fenvelia.m().pause();
                    introPlayer = new SoundPlayer(context, introAudio, true);
                    introPlayer.setName("introPlayer");
                    introPlayer.setListener(new AudioPlayer.PlayerListener() {
                        @Override
                        public void onStateChanged(AudioPlayer.PlayerState st) {
                            switch (st) {
                                case ERROR:
                                case STOPPED:
                                    // the intro is over, give control back to the ad player
                                    if (getFenvelia().m() != null) {
                                        getFenvelia().m().resume();
                                        getFenvelia().m().setActive(true);
                                    }
                                    introPlayer.dispose();
                                    introPlayer = null;
                                    break;
                                default:
                            }
                        }
                    });
                }
                break;
            case PROGRESS:
                // With responseDelay -3, duration 30000 and position 27500, left is 2500, which is
                // at most 3000, so listening starts. startRecording moves the state to PROCESS, so
                // later PROGRESS ticks do not start it again.
                if (state == State.READY && responseDelay != null && responseDelay < 0) {
                    final AudioPlayer player = getFenvelia().m();
                    final long left = player.getDuration() - player.getPosition();
                    if (left <= -responseDelay * 1000 && autoResume) {
                        startResponseTimer();
                    }
                }
                break;
            case COMPLETE:
                // With a missing or non-negative delay, listening starts here at the ad's end.
                // After an early start on PROGRESS, the state is no longer READY and nothing
                // happens.
                if (state == State.READY && autoResume) {
                    startResponseTimer();
                }
                break;
            case FAILED:
                reset(false);
                break;
        }
    }

    /**
     * NONE is idle, READY means loaded and waiting, PROCESS is listening, RESPONSE is handling a
     * reply, FAILED follows a recognition error, and SKIP marks a pending user skip.
     */
    public enum State {
        NONE,
        READY,
        PROCESS,
        RESPONSE,
        FAILED,
        SKIP
    }

    /**
     * Each constant carries the language tag that buildExtras sends as ResponseLanguage and in the
     * endpoint query.
     */
    public enum Language {
        ENGLISH_US("en-US"),
        ENGLISH_GB("en-GB"),
        RUSSIAN("ru-RU"),
        CHINESE("zh-CN"),
        FRENCH("fr-FR"),
        GERMAN("de-DE"),
        ITALIAN("it-IT"),
        SPANISH("es-ES"),
        UKRAINIAN("uk-UA"),
        TURKISH("tr-TR"),
        ARABIC_STD("ar-BH"),
        ARABIC_EG("ar-EG"),
        HINDI("hi-IN"),
        JAPANESE("ja-JP"),
        DUTCH("nl-NL");

        public final String code;

        Language(String code) {
            this.code = code;
        }
    }

    /**
     * endpoint is the path appended to the request base in buildExtras. locales lists the
     * languages given for each engine, and AUTO takes every Language value.
     */
    public enum Engine {
        AUTO("fenvelia/v2", Language.values()),
        HOUND("fenvelia/hound/v2", new Language[]{
                Language.ENGLISH_US
        }),
        MICROSOFT("fenvelia/microsoft/v2", new Language[]{
                Language.ENGLISH_US,
                Language.ENGLISH_GB,
                Language.RUSSIAN,
                Language.CHINESE,
                Language.FRENCH,
                Language.GERMAN,
                Language.ITALIAN,
                Language.SPANISH
        }),
        YANDEX("fenvelia/yandex/v2", new Language[]{
                Language.RUSSIAN,
                Language.UKRAINIAN,
                Language.ENGLISH_US,
                Language.TURKISH
        }),
        NUANCE("fenvelia/nuance/v2", new Language[]{
                Language.RUSSIAN,
                Language.ENGLISH_US
        });

        public final String endpoint;
        public final VoiceAdPlugin.Language[] locales;

        Engine(String endpoint, VoiceAdPlugin.Language[] locales) {
            this.endpoint = endpoint;
            this.locales = locales;
        }
    }

    /**
     * Bridges recognizer callbacks to VoiceEvents. While dispatch is disabled by pause2, only the
     * latest status and transcript are kept, and an answer is stored as deferredAction;
     * flushDeferred replays one of them on resume.
     */
    class RecognizerCallback implements RecognizerListener {
        /**
         * Log tag, which evaluates to "d.event".
         */
        private final String lastAction = getTag() + ".event";
        /**
         * True from START until STOP or FAIL. pause2 checks it to decide between pausing the
         * recognizer and pausing response playback.
         */
        private boolean started;

        private boolean dispatchEnabled = true;
        private VoiceEvent.Status lastStatus;
        private String lastPartial, lastTranscript, deferredAction;

        @Override
        public void onStopListening() {
            updateStatus(VoiceEvent.Status.STOP, null);
        }

        @Override
        public void onStartListening() {
            // Clearing the last partial means the first partial of this recording can be
            // dispatched even if it matches text from the previous recording.
            lastPartial = "";

            if (skip()) {
                return;
            }

            updateStatus(VoiceEvent.Status.START, null);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(lastAction, "onError: " + e.toString());
            updateStatus(VoiceEvent.Status.FAIL, null);
        }

        @Override
        public void onResponse(final String action, final String prev) {
            if (skip()) {
                return;
            }

            if (started) {
                updateStatus(VoiceEvent.Status.STOP, null);
            }
            // prev holds the recognized text. It is stored in the outer transcript so that
            // sendResponse includes it.
            transcript = prev;

            String.format("onResponse, action: %s; currentTranscript: %s", action, transcript);
            sendOrDefer(action);
        }

        @Override
        public void onPartialResult(String value) {
            // Partials are lower-cased and dispatched only in PROCESS, and only when they differ
            // from the last one, so "Yes" followed by "yes" yields a single UPDATE.
            if (value != null && state == State.PROCESS) {
                value = value.toLowerCase();
                if (!value.equals(lastPartial)) {
                    lastPartial = value;
                    updateStatus(VoiceEvent.Status.UPDATE, value);
                }
            }
        }

        @Override
        public void onAbort() {
            Log.e(lastAction, "onAbort");
            updateStatus(VoiceEvent.Status.STOP, null);
        }

        /**
         * While paused, a newer answer overwrites an older deferred one.
         */
        private void sendOrDefer(String action) {
            if (dispatchEnabled) {
                sendResponse(action, null);
            } else {
                deferredAction = action;
            }
        }

        private void dispatch(VoiceEvent.Status status, String transcript) {
            // During a repeat round, START and STOP are dropped, so neither is sent.
            if (voiceEvents.isRepeating() && (status == VoiceEvent.Status.STOP || status == VoiceEvent.Status.START)) {
                return;
            }

            if (dispatchEnabled) {
                final d_2 fenvelia = getFenvelia();
                fenvelia.H()
                        .c(new VoiceEvent(status, transcript, null));
            }
        }

        /**
         * Status and transcript are recorded even while dispatch is off, so flushDeferred can
         * replay the latest pair.
         */
        private void updateStatus(VoiceEvent.Status status, String transcript) {
            lastTranscript = transcript;
            lastStatus = status;
            if (status == VoiceEvent.Status.STOP || status == VoiceEvent.Status.FAIL) {
                started = false;
            } else if (status == VoiceEvent.Status.START) {
                started = true;
            }
            dispatch(status, transcript);
        }

        public void disableDispatch() {
            dispatchEnabled = false;
        }

        public void enableDispatch() {
            dispatchEnabled = true;
        }

        public boolean isDispatchEnabled() {
            return dispatchEnabled;
        }

        /**
         * Re-enables dispatch and replays at most one held item, with a deferred answer taking
         * precedence over the last status. For example, a pause during listening followed by the
         * answer "positive" leads to sendResponse("positive", null) here.
         */
        public void flushDeferred() {
            dispatchEnabled = true;
            if (deferredAction != null) {
                sendResponse(deferredAction, null);
                deferredAction = null;
            } else if (lastStatus != null) {
                dispatch(lastStatus, lastTranscript);
                lastStatus = null;
            }
        }
    }
}
