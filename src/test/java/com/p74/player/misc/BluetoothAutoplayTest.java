package com.p74.player.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.p74.player.ApiStandIn.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.App;
import com.app.data.MusicService;
import com.app.ui.activity.SettingsActivity;
import com.p74.player.Launcher;
import com.p74.player.R;
import com.p74.player.player.DeviceMediaSessions;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;


import music.MusicServiceConnection;

/**
 * Bluetooth autoplay: with the settings' switch on, an audio device's A2DP connection starts the
 * music service, which plays the play queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class BluetoothAutoplayTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    private static int state(MediaControllerCompat controller) {
        PlaybackStateCompat state = controller == null ? null : controller.getPlaybackState();
        return state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
    }

    private static MediaControllerCompat appController() {
        return ((MusicServiceConnection) App.getInstance().appModule().itemMapper()).mediaController();
    }

    /** The first row that shows a track (the list may also hold an ad or header container). */
    private static View trackRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.trackMenuButton) != null) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void anAudioDeviceConnectingStartsPlaybackWhenTheSettingIsOn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SettingsTest.clickPreference(SettingsTest.openSettings(new Intent()), "preference_bluetooth");

        // A queue from the popular list, then paused.
        Activity main = Launcher.open("", "");
        RecyclerView list = main.findViewById(R.id.list_recycler_view);
        idleUntil(() -> trackRow(list) != null && appController() != null);
        trackRow(list).performClick();
        idleUntil(() -> state(appController()) == PlaybackStateCompat.STATE_PLAYING);
        appController().getTransportControls().pause();
        idleUntil(() -> state(appController()) == PlaybackStateCompat.STATE_PAUSED);

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice headphones = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(headphones).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES)));
        app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .setPackage(app.getPackageName())
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, headphones));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !"com.app.main.START_PLAYING_FROM_BLUETOOTH".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
        // The device starts the service with the receiver's intent.
        MusicService service = Robolectric.buildService(MusicService.class, started).create().startCommand(0, 1).get();
        MediaControllerCompat controller = new MediaControllerCompat(app, service.getSessionToken());
        idleUntil(() -> state(controller) == PlaybackStateCompat.STATE_PLAYING);

        assertEquals(PlaybackStateCompat.STATE_PLAYING, state(controller));
    }
}
