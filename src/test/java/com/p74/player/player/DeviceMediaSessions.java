package com.p74.player.player;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * The device's media session service, which Robolectric leaves out: a controller's commands
 * (transport controls, media buttons) reach the callback of the session whose token it holds,
 * on the main thread, as the system delivers them.
 */
public final class DeviceMediaSessions {

    private static final Map<MediaSession.Token, MediaSession> SESSIONS = new ConcurrentHashMap<>();
    private static final java.util.List<MediaSession> ALL = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final Map<MediaSession.Token, java.util.List<MediaSession.QueueItem>> QUEUES = new ConcurrentHashMap<>();
    private static final Map<MediaSession.Token, java.util.List<Controller>> CONTROLLERS = new ConcurrentHashMap<>();

    private DeviceMediaSessions() {
    }

    /**
     * Robolectric's tokens carry no binder, so they all compare equal: the session is the one that
     * handed out this very token, else the latest.
     */
    private static MediaSession sessionOf(MediaSession.Token token) {
        for (MediaSession session : ALL) {
            if (session.getSessionToken() == token) return session;
        }
        return SESSIONS.get(token);
    }

    static void deliver(MediaSession.Token token, Consumer<MediaSession.Callback> command) {
        MediaSession session = sessionOf(token);
        if (session == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            MediaSession.Callback callback = callbackOf(session);
            if (callback != null) command.accept(callback);
        });
    }

    private static MediaSession.Callback callbackOf(MediaSession session) {
        try {
            Field handlerField = MediaSession.class.getDeclaredField("mCallback");
            handlerField.setAccessible(true);
            Object handler = handlerField.get(session);
            if (handler == null) return null;
            Field callbackField = handler.getClass().getDeclaredField("mCallback");
            callbackField.setAccessible(true);
            return (MediaSession.Callback) callbackField.get(handler);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers each session the app makes with the device. */
    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject private MediaSession real;

        /** Each test starts on a fresh device: no sessions, controllers or queues. */
        @org.robolectric.annotation.Resetter
        public static void reset() {
            ShadowMediaSession.reset();
            SESSIONS.clear();
            ALL.clear();
            QUEUES.clear();
            CONTROLLERS.clear();
        }

        @Override
        @Implementation
        protected void __constructor__(Context context, String tag) {
            super.__constructor__(context, tag);
            SESSIONS.put(real.getSessionToken(), real);
            ALL.add(real);
        }

        /** The session's queue is what its controllers read. */
        @Implementation
        protected void setQueue(java.util.List<MediaSession.QueueItem> queue) {
            if (queue == null) QUEUES.remove(real.getSessionToken());
            else QUEUES.put(real.getSessionToken(), new java.util.ArrayList<>(queue));
        }

        /** The session's track reaches the controllers that hold its token. */
        @Implementation
        protected void setMetadata(android.media.MediaMetadata metadata) {
            for (Controller controller : CONTROLLERS.getOrDefault(real.getSessionToken(), java.util.List.of())) {
                // Only the controllers of this session (tokens carry no binder to tell them apart).
                if (controller.real.getSessionToken() != real.getSessionToken()) continue;
                controller.setMetadata(metadata);
                controller.executeOnMetadataChanged(metadata);
            }
        }
    }

    /** A controller's media button goes to its session. */
    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject private MediaController real;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            CONTROLLERS.computeIfAbsent(token, t -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(this);
        }

        @Implementation
        protected java.util.List<MediaSession.QueueItem> getQueue() {
            return QUEUES.get(real.getSessionToken());
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent keyEvent) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            deliver(real.getSessionToken(), callback -> callback.onMediaButtonEvent(intent));
            return true;
        }
    }

    /** A controller's transport controls go to its session. */
    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject private MediaController.TransportControls real;

        private MediaSession.Token token() {
            try {
                Field outer = MediaController.TransportControls.class.getDeclaredField("this$0");
                outer.setAccessible(true);
                return ((MediaController) outer.get(real)).getSessionToken();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation protected void play() { deliver(token(), MediaSession.Callback::onPlay); }
        @Implementation protected void pause() { deliver(token(), MediaSession.Callback::onPause); }
        @Implementation protected void stop() { deliver(token(), MediaSession.Callback::onStop); }
        @Implementation protected void skipToNext() { deliver(token(), MediaSession.Callback::onSkipToNext); }
        @Implementation protected void skipToPrevious() { deliver(token(), MediaSession.Callback::onSkipToPrevious); }
        @Implementation protected void seekTo(long pos) { deliver(token(), c -> c.onSeekTo(pos)); }
        @Implementation protected void skipToQueueItem(long id) { deliver(token(), c -> c.onSkipToQueueItem(id)); }
        @Implementation protected void playFromMediaId(String mediaId, Bundle extras) {
            deliver(token(), c -> c.onPlayFromMediaId(mediaId, extras));
        }
        @Implementation protected void prepareFromMediaId(String mediaId, Bundle extras) {
            deliver(token(), c -> c.onPrepareFromMediaId(mediaId, extras));
        }
        @Implementation protected void sendCustomAction(String action, Bundle args) {
            deliver(token(), c -> c.onCustomAction(action, args));
        }
    }
}
