/*
 * Decides how playback reacts to noisy output, headset plugs, audio focus changes, calls and user
 * stops, all delivered as int codes to handleFocusEvent. When an event pauses the controller, its
 * code goes into pausedReasons, and the matching later event calls the controller's pause() only
 * if that code is still recorded and nothing blocks it. The ringing flag tracks a call in progress
 * apart from pausedReasons, because a call that finds playback stopped records no reason. Codes
 * not handled in the switch are ignored.
 */
package com.app.tools;

import android.content.Context;

import com.app.Logger;
import com.app.services.playback.PlayerControl;

import java.util.HashSet;
import java.util.Set;

public class PlaybackInterruptionHandler {
    private static final String logTag = "com.app.tools.f";
    public static final int BECOMING_NOISY = 0;
    public static final int HEADSET_PLUGGED = 1;
    public static final int LOST_AUDIOFOCUS = 2;
    public static final int LOST_AUDIOFOCUS_DUCK = 3;
    public static final int AUDIOFOCUS_DICT = 4;
    public static final int GAINED_AUDIOFOCUS = 5;
    public static final int RING_CALL_STARTED = 6;
    public static final int RING_CALL_FINISHED = 7;
    public static final int USER_STOPPED = 8;

    private PlayerControl playbackController;
    private boolean ringing = false;

    /**
     * Codes of events that paused playback; each is removed when its matching later event acts on
     * it.
     */
    private Set<Integer> pausedReasons;

    private Context context;

    public PlaybackInterruptionHandler(Context context, PlayerControl playbackController) {
        this.playbackController = playbackController;
        this.context = context;

        pausedReasons = new HashSet<>();
    }

    public void handleFocusEvent(int event) {
        switch (event) {
            case BECOMING_NOISY:
                Logger.logDebug(logTag, "BECOMING_NOISY");
                // The event is recorded only if the controller reports playing or preparing. During a
                // call it is recorded anyway, so plugging back in cannot restart playback
                // mid-call.
                if (playbackController.isPlaying() || playbackController.isPreparing()) {
                    Logger.logDebug(logTag, "BECOMING_NOISY pause");
                    playbackController.setPlaying(false);
                    pausedReasons.add(event);
                    if (context != null) {
                        // A null context skips this preference write, but the reason is still
                        // recorded.
                        PreferenceHelper.setPlayingAfterBtDisconnect(context, true);
                    }
                } else if (ringing) {
                    pausedReasons.add(event);
                }
                break;

            case LOST_AUDIOFOCUS:
                Logger.logDebug(logTag, "LOST_AUDIOFOCUS");
                if (playbackController.isPlaying() || playbackController.isPreparing()) {
                    Logger.logDebug(logTag, "LOST_AUDIOFOCUS pause");
                    playbackController.setPlaying(false);
                }

                // A permanent loss pauses without recording a reason and drops earlier ones, e.g.
                // {AUDIOFOCUS_DICT} becomes {}, so a following GAINED_AUDIOFOCUS only restores
                // volume.
                pausedReasons.clear();
                break;

            case LOST_AUDIOFOCUS_DUCK:
                Logger.logDebug(logTag, "LOST_AUDIOFOCUS_DUCK");

                // Ducking only lowers volume and records nothing; GAINED_AUDIOFOCUS sets it back
                // to 1.
                playbackController.setVolume(0.175f);

                break;

            case AUDIOFOCUS_DICT:
                if (playbackController.isPlaying() || playbackController.isPreparing()) {
                    playbackController.setPlaying(false);
                    pausedReasons.add(event);
                }

                break;

            case GAINED_AUDIOFOCUS:
                Logger.logDebug(logTag, "GAINED_AUDIOFOCUS");

                playbackController.setVolume(1f);

                // A recorded call blocks this, but other reasons do not: with {AUDIOFOCUS_DICT,
                // BECOMING_NOISY} the focus entry is removed and pause() is still called.
                if (pausedReasons.contains(AUDIOFOCUS_DICT) && !pausedReasons.contains(RING_CALL_STARTED)) {
                    pausedReasons.remove(AUDIOFOCUS_DICT);
                    Logger.logDebug(logTag, "GAINED_AUDIOFOCUS start");
                    playbackController.pause();
                }

                break;

            case HEADSET_PLUGGED:
                Logger.logDebug(logTag, "HEADSET_PLUGGED");

                // Checks the ringing flag rather than RING_CALL_STARTED, so even a call that found
                // playback stopped blocks this; the noisy entry then stays for a plug after the
                // call.
                if (pausedReasons.contains(BECOMING_NOISY) && !ringing) {
                    pausedReasons.remove(BECOMING_NOISY);
                    Logger.logDebug(logTag, "HEADSET_PLUGGED start");
                    playbackController.pause();
                }

                break;

            case RING_CALL_STARTED:
                Logger.logDebug(logTag, "RING_CALL_STARTED");

                // Only isPlaying is checked here, not isPreparing. The ringing flag is set either way.
                if (playbackController.isPlaying()) {
                    Logger.logDebug(logTag, "RING_CALL_STARTED pause");
                    playbackController.setPlaying(false);
                    pausedReasons.add(event);
                }

                ringing = true;
                break;

            case RING_CALL_FINISHED:
                Logger.logDebug(logTag, "RING_CALL_FINISHED");

                ringing = false;

                if (pausedReasons.contains(RING_CALL_STARTED)) {
                    pausedReasons.remove(RING_CALL_STARTED);

                    // Only when no other reason remains: e.g. {RING_CALL_STARTED, AUDIOFOCUS_DICT}
                    // leaves {AUDIOFOCUS_DICT}, so nothing happens until GAINED_AUDIOFOCUS removes
                    // it.
                    if (pausedReasons.size() == 0) {
                        Logger.logDebug(logTag, "RING_CALL_FINISHED start");
                        playbackController.pause();
                    }
                }

                break;

            case USER_STOPPED:
                Logger.logDebug(logTag, "USER_STOPPED");
                // Forgets every reason so no later event calls pause(); the ringing flag is left
                // unchanged.
                pausedReasons.clear();
                break;
        }
    }
}
