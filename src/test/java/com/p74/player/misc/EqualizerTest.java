package com.p74.player.misc;

import static com.p74.player.ApiStandIn.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.app.App;
import com.app.ui.activity.SettingsActivity;
import com.app.ui.equalizer.EqualizerActivity;
import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;
import com.p74.player.R;
import com.p74.player.player.DeviceMediaSessions;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import music.MusicServiceConnection;

import net.solnoto.zequalizer.engine.settings.PreferencesEqualizerStorage;

/**
 * The equalizer screen, as the settings open it: the switch, after its warning, turns the effect
 * on and off; the device's presets are listed, and the chosen one is applied to the player's audio
 * session, whether music plays already or starts afterwards; a preset the device refuses leaves
 * the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizerOnDevice.class, DeviceMediaSessions.Session.class,
        DeviceMediaSessions.Controller.class, DeviceMediaSessions.Controls.class})
public class EqualizerTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Before
    public void newDevice() {
        EqualizerOnDevice.newDevice();
    }

    private static ActivityController<EqualizerActivity> openEqualizer() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        SettingsTest.clickPreference(settings, "preference_equalizer");
        Intent next = shadowOf(settings).getNextStartedActivity();
        ActivityController<EqualizerActivity> equalizer = Robolectric.buildActivity(EqualizerActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return equalizer;
    }

    /** The preset rows the screen shows, by name. */
    private static List<String> presetNames(Activity equalizer) {
        RecyclerView list = equalizer.findViewById(R.id.list_of_presets);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.preset_button)).getText().toString());
        }
        return names;
    }

    private static void tapPreset(Activity equalizer, String name) {
        RecyclerView list = equalizer.findViewById(R.id.list_of_presets);
        int row = presetNames(equalizer).indexOf(name);
        list.getChildAt(row).findViewById(R.id.root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's equalizers that are still in use. */
    private static List<EqualizerOnDevice> equalizersInUse() {
        return new ArrayList<>(EqualizerOnDevice.IN_USE);
    }

    /** The playback state the app's media controller reports. */
    static int state() {
        MediaControllerCompat controller =
                ((MusicServiceConnection) App.getInstance().appModule().itemMapper()).mediaController();
        PlaybackStateCompat state = controller == null ? null : controller.getPlaybackState();
        return state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
    }

    /** Starts the first track of the main screen's popular list. */
    static void playFromTheMainScreen() throws Exception {
        Activity main = Launcher.open("", "");
        RecyclerView list = main.findViewById(R.id.list_recycler_view);
        idleUntil(() -> trackRow(list) != null);
        trackRow(list).performClick();
        idleUntil(() -> state() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
    }

    private static View trackRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.trackMenuButton) != null) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theChosenPresetGoesOnThePlayingSession() throws Exception {
        playFromTheMainScreen();
        ActivityController<EqualizerActivity> equalizer = openEqualizer();
        assertEquals(java.util.Arrays.asList(EqualizerOnDevice.PRESETS), presetNames(equalizer.get()));

        tapPreset(equalizer.get(), "Classical");
        equalizer.pause().stop().destroy();

        List<EqualizerOnDevice> inUse = equalizersInUse();
        assertEquals(1, inUse.size());
        assertTrue(inUse.get(0).session() != 0);
        assertTrue(inUse.get(0).enabled());
        assertArrayEquals(EqualizerOnDevice.LEVELS[1], inUse.get(0).bandLevels());
    }

    @Test
    public void playbackStartsWithTheEnabledPreset() throws Exception {
        ActivityController<EqualizerActivity> equalizer = openEqualizer();
        tapPreset(equalizer.get(), "Rock");
        equalizer.pause().stop().destroy();
        assertEquals(0, equalizersInUse().size());

        playFromTheMainScreen();

        List<EqualizerOnDevice> inUse = equalizersInUse();
        assertEquals(1, inUse.size());
        assertTrue(inUse.get(0).enabled());
        assertArrayEquals(EqualizerOnDevice.LEVELS[4], inUse.get(0).bandLevels());
    }

    @Test
    public void aPresetTheDeviceRefusesLeavesTheList() {
        EqualizerOnDevice.UNUSABLE.add(2);
        ActivityController<EqualizerActivity> equalizer = openEqualizer();

        tapPreset(equalizer.get(), "Dance");

        assertEquals(java.util.Arrays.asList("Normal", "Classical", "Flat", "Rock"), presetNames(equalizer.get()));
    }

    @Test
    public void theEqualizerSwitchesOnAfterItsWarningAndOff() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        SettingsTest.clickPreference(settings, "preference_equalizer");
        Intent next = shadowOf(settings).getNextStartedActivity();
        EqualizerActivity equalizer = Robolectric.buildActivity(EqualizerActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CompoundButton status = equalizer.findViewById(R.id.switch_equalizer_status);
        assertFalse(status.isChecked());
        status.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first switch-on warns first; the user confirms.
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(status.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(equalizer)
                .getBoolean(PreferencesEqualizerStorage.KEY_ENABLED, false));

        // Switched on, the switch turns the effect off again.
        status.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(status.isChecked());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(equalizer)
                .getBoolean(PreferencesEqualizerStorage.KEY_ENABLED, true));
    }
}
