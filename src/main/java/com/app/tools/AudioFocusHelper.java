/*
 * Requests and releases media audio focus and turns focus changes into events for a
 * PlaybackInterruptionHandler. On Android O and later it builds an AudioFocusRequest with this
 * object as listener and keeps it so abandonFocus can release that same request; older releases
 * use the stream-based calls keyed on the listener. onAudioFocusChange maps four focus values to
 * event constants and only logs any other value.
 */
package com.app.tools;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import javax.annotation.Nullable;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private PlaybackInterruptionHandler interruptionHandler;
    private AudioManager audioManager;

    @Nullable
    private AudioFocusRequest focusRequest;

    public AudioFocusHelper(AudioManager audioManager, PlaybackInterruptionHandler interruptionHandler) {
        this.audioManager = audioManager;
        this.interruptionHandler = interruptionHandler;
    }

    public boolean requestFocus() {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(attr)
                    .setOnAudioFocusChangeListener(this)
                    .build();

            result = audioManager.requestAudioFocus(focusRequest);

            // Only an immediate grant counts as success; every other result returns false.
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
        } else {
            result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
        }
    }

    public void abandonFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("AudioFocusHelper", String.valueOf(focusChange));

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                interruptionHandler.handleFocusEvent(PlaybackInterruptionHandler.GAINED_AUDIOFOCUS);
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                interruptionHandler.handleFocusEvent(PlaybackInterruptionHandler.LOST_AUDIOFOCUS);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // A transient loss is reported as AUDIOFOCUS_DICT, which the handler records so a
                // later AUDIOFOCUS_GAIN can act on it.
                interruptionHandler.handleFocusEvent(PlaybackInterruptionHandler.AUDIOFOCUS_DICT);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                interruptionHandler.handleFocusEvent(PlaybackInterruptionHandler.LOST_AUDIOFOCUS_DUCK);
                break;
        }
    }
}
