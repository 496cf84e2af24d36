/*
 * Wraps a broadcast receiver for headset and noisy-audio intents with guarded register and
 * unregister calls, and forwards events to a PlaybackInterruptionHandler until release clears it.
 */
package com.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.app.tools.PlaybackInterruptionHandler;

/**
 * Reports headset plugs and audio-becoming-noisy broadcasts to the interruption handler as event 1
 * (plugged) or 0 (becoming noisy).
 */
public class RemoteControlReceiver extends BroadcastReceiver {
    private static final String TAG = RemoteControlReceiver.class.getName();
    private IntentFilter intentFilter;
    private PlaybackInterruptionHandler listener;
    /**
     * Tracks registration so that repeated register or unregister calls do nothing;
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    private boolean registered;

    public RemoteControlReceiver(PlaybackInterruptionHandler l){
        this.intentFilter = new IntentFilter();
        this.registered = false;
        this.listener = l;

        this.intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        this.intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action, or a handler already cleared by release, makes the broadcast a
        // no-op.
        if (StringUtils.isEmpty((CharSequence) action) || listener == null) return;

        if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            // A missing state reads as -1 and, like 0 (unplugged), matches no case that raises an
            // event.
            int state = intent.getIntExtra("state", -1);
            switch (state) {
                case 0:
                    break;
                case 1:
                    // headset plugged in
                    listener.handleFocusEvent(1);
                    break;
            }
        } else if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            listener.handleFocusEvent(0);
        }
    }

    public void register(Context context) {
        if (!this.registered) {
            context.registerReceiver(this, this.intentFilter);
            this.registered = true;
        }
    }

    /**
     * Pass the same context that was used for register.
     */
    public void unregister(Context context) {
        if (this.registered) {
            context.unregisterReceiver(this);
            this.registered = false;
        }
    }

    /**
     * Unregisters first, then drops the handler, so a broadcast that still arrives finds it null
     * and returns early.
     */
    public void release(Context context) {
        unregister(context);
        listener = null;
    }
}
