/*
 * Carries out the action values of a dialog response one after another: playing audio or video,
 * opening a link, dialer or SMS intent, adding a calendar event or firing tracking urls.
 * runActions copies the values into a list and hands them to handleAction one at a time, passing a
 * runnable that fetches the next value once the current one completes. Immediate actions signal
 * completion through runInThread, while playback signals it from the player listener on STOPPED or
 * ERROR. The player field holds the most recent player, which pausePlayback, resumePlayback and
 * stopPlayback act on.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelrorio.fenvelia.d_2;
import com.pelrorio.vast.model.VASTFile;
import com.pelrorio.vast.model.VASTInline;
import com.pelrorio.vast.model.VASTMedia;
import com.pelrorio.vast.model.VASTTrackingEvent;
import com.pelrorio.vast.model.VASTValues;

import core.AppModule;

import playback.AdPlayer;
import fenvelia.player.SoundPlayer;

import media.MediaSelector;
import media.Tracker;
import media.VideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import calendar.CalendarHelper;

import util.DownloadDataSource;
import util.IntentHelper;

import event.PlayerEvent;

public class ResponsePlayer {
    private static final String TAG = "Fenvelia." + ResponsePlayer.class.getSimpleName();
    private final d_2 fenvelia;
    /**
     * Taken from fenvelia.b() once, at construction; decides whether intents go through
     * startIntent or are opened directly.
     */
    private final AppModule config;
    private final MediaSelector mediaSelector;
    /**
     * Replaced on each playAudio or playMedia call and null until the first one.
     */
    private AdPlayer player;

    public ResponsePlayer(MediaSelector mediaSelector, d_2 fenvelia) {
        this.mediaSelector = mediaSelector;
        this.fenvelia = fenvelia;
        this.config = fenvelia.b();
    }

    /**
     * Each continuation starts on a new thread, so the next action begins outside the current call
     * instead of nesting deeper in it.
     */
    private void runInThread(final Runnable onComplete) {
        new Thread(onComplete).start();
    }

    /**
     * Gets a player from fenvelia.m() and drives it as a SoundPlayer, so that player must be a
     * SoundPlayer or the cast throws ClassCastException. Each state change is posted as a
     * PlayerEvent through fenvelia.H(). STOPPED and ERROR both post COMPLETE and then run
     * onComplete, which is how an audio action hands control back to the chain.
     */
    private void playAudio(final Context context, final String url, final Runnable onComplete) {
        player = this.fenvelia.m();
        player.setLooping(false);

        ((SoundPlayer) player).setSource(url, true);
        ((SoundPlayer) player).setTag("response");
        ((SoundPlayer) player).setPlayerListener(new AdPlayer.PlayerListener() {
            @Override
            public void onStateChanged(AdPlayer.PlayerState state) {
                state.name();
                switch (state) {
                    case PREPARE:
                        ResponsePlayer.this.fenvelia.H().post(new PlayerEvent(PlayerEvent.Type.PREPARE, TAG));
                        break;
                    case READY: {
                        ResponsePlayer.this.fenvelia.H().post(new PlayerEvent(PlayerEvent.Type.READY, TAG));
                        break;
                    }
                    case BUFFERING: {
                        ResponsePlayer.this.fenvelia.H().post(new PlayerEvent(PlayerEvent.Type.BUFFERING, TAG));
                        break;
                    }
                    case PLAYING: {
                        ResponsePlayer.this.fenvelia.H().post(new PlayerEvent(PlayerEvent.Type.PLAYING));
                        break;
                    }
                    case PAUSED: {
                        ResponsePlayer.this.fenvelia.H().post(new PlayerEvent(PlayerEvent.Type.PAUSE, TAG));
                        break;
                    }
                    case STOPPED:
                    case ERROR: {
                        ResponsePlayer.this.fenvelia.H().post(new PlayerEvent(PlayerEvent.Type.COMPLETE, TAG));
                        onComplete.run();
                        break;
                    }
                }
            }
        });
        ((SoundPlayer) player).setProgressListener(new AdPlayer.ProgressListener() {
            @Override
            public void onProgress(int progress, int duration) {
                // Each progress tick is forwarded with its progress and duration as a PROGRESS
                // event.
                ResponsePlayer.this.fenvelia.H().post(new PlayerEvent(PlayerEvent.Type.PROGRESS, TAG, progress, duration));
            }
        });
    }

    /**
     * Same flow as playAudio, but the player from fenvelia.m() must be a VideoPlayer and is given
     * both orientation variants; onComplete again runs only on STOPPED or ERROR.
     */
    private void playMedia(final Context context, final VASTMedia port, final VASTMedia land, boolean fullscreen, final Runnable onComplete) {
        player = this.fenvelia.m();

        ((VideoPlayer) player).setMedia(port, land, fullscreen, true);
        ((VideoPlayer) player).setTag("response");
        ((VideoPlayer) player).setPlayerListener(new AdPlayer.PlayerListener() {
            @Override
            public void onStateChanged(AdPlayer.PlayerState state) {
                state.name();
                switch (state) {
                    case PREPARE:
                        ResponsePlayer.this.fenvelia.H().post(new PlayerEvent(PlayerEvent.Type.PREPARE, TAG));
                        break;
                    case READY: {
                        ResponsePlayer.this.fenvelia.H().post(new PlayerEvent(PlayerEvent.Type.READY, TAG));
                        break;
                    }
                    case BUFFERING: {
                        ResponsePlayer.this.fenvelia.H().post(new PlayerEvent(PlayerEvent.Type.BUFFERING, TAG));
                        break;
                    }
                    case PLAYING: {
                        ResponsePlayer.this.fenvelia.H().post(new PlayerEvent(PlayerEvent.Type.PLAYING));
                        break;
                    }
                    case PAUSED: {
                        ResponsePlayer.this.fenvelia.H().post(new PlayerEvent(PlayerEvent.Type.PAUSE, TAG));
                        break;
                    }
                    case STOPPED:
                    case ERROR: {
                        ResponsePlayer.this.fenvelia.H().post(new PlayerEvent(PlayerEvent.Type.COMPLETE, TAG));
                        onComplete.run();
                        break;
                    }
                }
            }
        });
        ((VideoPlayer) player).setProgressListener(new AdPlayer.ProgressListener() {
            @Override
            public void onProgress(int progress, int duration) {
                ResponsePlayer.this.fenvelia.H().post(new PlayerEvent(PlayerEvent.Type.PROGRESS, TAG, progress, duration));
            }
        });
    }

    /**
     * Acts only on a player that is currently PLAYING and reports whether it paused it.
     */
    public boolean pausePlayback() {
        if (player != null && player.getState() == AdPlayer.PlayerState.PLAYING) {
            player.pause();
            return true;
        }
        return false;
    }

    /**
     * Acts only on a player that is currently PAUSED and reports whether it resumed it.
     */
    public boolean resumePlayback() {
        if (player != null && player.getState() == AdPlayer.PlayerState.PAUSED) {
            player.resume();
            return true;
        }
        return false;
    }

    /**
     * Dispatches on value.b and casts value to the matching subtype, so a value whose b does not
     * fit its class throws ClassCastException. Each branch ends by running onComplete, either
     * through runInThread or, for playback, from the player listener. An unmatched b and an
     * ActivityNotFoundException also just continue the chain. s1 and s2 only feed the tracking
     * event name.
     */
    public void handleAction(final Context context, final VASTValues.b_2 value, final boolean fullscreen, String s1, String s2, final Runnable onComplete) {
        Objects.toString(value);
        try {
            switch (value.b) {
                case "calendar":
                    CalendarHelper.addEvent(context, ((VASTValues.CalendarValue) value).c);
                    runInThread(onComplete);
                    return;

                case "media":
                    // Media selection and playback run on the main looper, and this method returns
                    // before they start.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        VASTInline inline = ResponsePlayer.this.fenvelia.v();
                        // When inline.e() is true, media is chosen for both orientations, and the
                        // one matching the current orientation decides whether anything plays. For
                        // example, a portrait screen with no portrait media completes at once,
                        // even when landscape media exists.
                        if (inline != null && inline.e()) {
                            final VASTMedia port = this.mediaSelector.selectMedia(((VASTValues.MediaValue) value).c, "portrait");
                            final VASTMedia land = this.mediaSelector.selectMedia(((VASTValues.MediaValue) value).c, "landscape");
                            VASTMedia current = DownloadDataSource.isPortrait(context) ? port : land;
                            if (current != null) {
                                playMedia(context, port, land, fullscreen, onComplete);
                            } else {
                                runInThread(onComplete);
                            }
                            return;
                        }
                        // Otherwise a single file is picked with no orientation, and its b is
                        // played as an audio source.
                        VASTFile file = this.mediaSelector.selectMedia(((VASTValues.MediaValue) value).c, null);
                        if (file != null) {
                            playAudio(context, file.b, onComplete);
                        } else {
                            runInThread(onComplete);
                        }
                    });
                    return;

                case "tracking_events":
                    List<VASTTrackingEvent> trackingEvents = (List<VASTTrackingEvent>) ((VASTValues.TrackingValue) value).c;
                    String event;
                    // The event name is built from s1 and s2, e.g. s1 "yes" and s2 "main" give
                    // "response_yes_main", or "response_yes" when s2 is null. Only tracking events
                    // whose b equals that name exactly are fired.
                    if (s2 != null) {
                        event = "response_" + s1 + "_" + s2;
                    } else {
                        event = "response_" + s1;
                    }
                    for (VASTTrackingEvent trackingEvent : trackingEvents) {
                        if (trackingEvent.b.equals(event)) {
                            Tracker.trackUrl(trackingEvent.c);
                        }
                    }
                    runInThread(onComplete);
                    return;

                // There is nothing to run here, so the chain simply moves on.
                case "repeat":
                    runInThread(onComplete);
                    return;

                case "link": {
                    String url = ((VASTValues.TextValue) value).c;
                    // With a handler available, the intent goes through config. Otherwise it is
                    // opened directly, using the activity context when there is one and the passed
                    // context when there is not.
                    if (config.isHandlerAvailable()) {
                        config.startIntent(IntentHelper.buildLinkIntent(url));
                    } else {
                        Context activityContext = this.config.getActivityContext();
                        if (activityContext == null) {
                            activityContext = context;
                        }
                        IntentHelper.openLink(activityContext, url);
                    }
                }
                runInThread(onComplete);
                return;

                case "phone": {
                    String number = ((VASTValues.TextValue) value).c;
                    if (config.isHandlerAvailable()) {
                        config.startIntent(IntentHelper.buildCallIntent(number));
                    } else {
                        Context currentContext = config.getActivityContext();
                        if (currentContext == null) {
                            currentContext = context;
                        }
                        IntentHelper.callPhone(currentContext, number);
                    }
                }
                runInThread(onComplete);
                return;

                // No runInThread here: the chain resumes only when the sound player reports
                // STOPPED or ERROR.
                case "audio": {
                    playAudio(context, ((VASTValues.TextValue) value).c, onComplete);
                }
                return;

                case "phone+text": {
                    // The text is split on the pipe character, e.g. "a|b" gives two entries, which
                    // are passed together to the SMS intent.
                    String[] phones = ((VASTValues.TextValue) value).c.split("\\|");
                    if (config.isHandlerAvailable()) {
                        config.startIntent(IntentHelper.buildSmsIntent(phones));
                    } else {
                        Context activityContext = config.getActivityContext();
                        if (activityContext == null) {
                            activityContext = context;
                        }
                        IntentHelper.sendSms(activityContext, phones);
                    }
                }
                runInThread(onComplete);
                return;
            }
            runInThread(onComplete);
        } catch (ActivityNotFoundException e) {
            runInThread(onComplete);
        }
    }

    /**
     * Stops the last player started, whatever its state, and reports whether one existed. The
     * field is not cleared, so later calls keep returning true.
     */
    public boolean stopPlayback() {
        if (player != null) {
            player.stop();
            return true;
        }
        return false;
    }

    /**
     * An empty value array completes at once on the calling thread. action.b reaches each
     * handleAction as s1 and listener reaches it as s2.
     */
    public void runActions(final Context context, final VASTValues action, final boolean fullscreen, final String listener, final Runnable onComplete) {
        if (action.d.length <= 0) {
            onComplete.run();
            return;
        }
        final VASTInline inline = this.fenvelia.v();
        // Read once, so a later change to inline.e() does not alter link skipping during the
        // chain.
        final boolean playBeforeLink = (inline != null && inline.e());

        final List<VASTValues.b_2> items = new ArrayList<>(Arrays.asList(action.d));
        // Each handled value calls this runnable again until the list is used up
        new Runnable() {
            @Override
            public void run() {
                if (items.isEmpty()) {
                    onComplete.run();
                    return;
                }
                VASTValues.b_2 value = items.remove(0);
                // When playBeforeLink is true, a "link" value is dropped in favour of the value
                // after it, unless it is the last one: [link, media] runs only media, while
                // [media, link] runs both. The replacement value is not checked again, so [link,
                // link] runs the second link.
                if (playBeforeLink && !items.isEmpty() && value.b.equals("link")) {
                    value = items.remove(0);
                }
                ResponsePlayer.this.handleAction(context, value, fullscreen, action.b, listener, this);
            }
        }.run();
    }
}
