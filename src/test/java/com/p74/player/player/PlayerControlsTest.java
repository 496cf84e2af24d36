package com.p74.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.MusicService;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * What acts on the player from outside the screens: unplugging the headset pauses it, and a
 * media button pressed while the music service is stopped starts it and plays the queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class PlayerControlsTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void unpluggingTheHeadsetPauses() throws Exception {
        PlaybackTest.playFirstPopularTrack();

        ApplicationProvider.getApplicationContext().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        ApiStandIn.idleUntil(() -> PlaybackTest.state() == PlaybackStateCompat.STATE_PAUSED);

        assertEquals(PlaybackStateCompat.STATE_PAUSED, PlaybackTest.state());
    }

    @Test
    public void theMediaButtonsPauseAndPlayTheNextTrack() throws Exception {
        PlaybackTest.playFirstPopularTrack();
        MediaControllerCompat controller = PlaybackTest.controller();

        // A headset's pause key, as the device hands it to the session.
        controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        ApiStandIn.idleUntil(() -> PlaybackTest.state() == PlaybackStateCompat.STATE_PAUSED);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, PlaybackTest.state());
        String first = PlaybackTest.playingId();

        // Its next key, pressed after the service's guard against double presses (a second by the
        // wall clock) has passed.
        Thread.sleep(1100);
        controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        ApiStandIn.idleUntil(() -> !first.equals(PlaybackTest.playingId()));
        assertNotEquals(first, PlaybackTest.playingId());
    }

    @Test
    public void aMediaButtonStartsTheStoppedServiceAndPlays() throws Exception {
        // A queue from the list, then the player is left.
        PlaybackTest.playFirstPopularTrack();
        PlaybackTest.controller().getTransportControls().stop();
        ApiStandIn.idleUntil(() -> PlaybackTest.state() != PlaybackStateCompat.STATE_PLAYING);

        Application app = ApplicationProvider.getApplicationContext();
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        app.sendBroadcast(button);
        ApiStandIn.idleAWhile();
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !Intent.ACTION_MEDIA_BUTTON.equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());

        // The device starts the service with the button's intent.
        MusicService service = Robolectric.buildService(MusicService.class, started).create().startCommand(0, 1).get();
        MediaControllerCompat controller = new MediaControllerCompat(app, service.getSessionToken());
        ApiStandIn.idleUntil(() -> controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);

        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
    }
}
