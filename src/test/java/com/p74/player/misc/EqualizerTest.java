package com.p74.player.misc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.app.ui.activity.SettingsActivity;
import com.app.ui.equalizer.EqualizerActivity;
import com.p74.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.solnoto.zequalizer.engine.settings.PreferencesEqualizerStorage;

/**
 * The equalizer screen, as the settings open it: the switch, after its warning, turns the effect
 * on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {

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
