package com.p74.player.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.timer.presentation.TimerActivity;
import com.app.ui.activity.PlayerActivity;
import com.app.ui.equalizer.EqualizerActivity;
import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;
import com.p74.player.R;
import com.p74.player.player.DeviceMediaSessions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The full player's "more" opens the track menu with the player's own items: the equalizer and
 * the timer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class PlayerTrackMenuTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    /** Plays the main screen's first track and opens the full player once it shows the track. */
    private static Activity openPlayer() throws Exception {
        Activity main = Launcher.open("", "");
        RecyclerView list = main.findViewById(R.id.list_recycler_view);
        ApiStandIn.idleUntil(() -> firstTrackRow(list) != null);
        firstTrackRow(list).performClick();
        Activity player = Launcher.open(PlayerActivity.class.getName(), "");
        View next = player.findViewById(R.id.rewind_forward);
        ApiStandIn.idleUntil(next::isEnabled);
        return player;
    }

    /** Taps the toolbar's "more"; returns the menu's view. */
    private static View openMenu(Activity player) {
        shadowOf(player).clickMenuItem(R.id.action_more);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static View firstTrackRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.trackMenuButton) != null) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void equalizerOpensTheEqualizer() throws Exception {
        Activity player = openPlayer();
        View menu = openMenu(player);

        assertTrue(menu.findViewById(R.id.itemEqualizer).isShown());
        menu.findViewById(R.id.itemEqualizer).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(EqualizerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void timerOpensTheTimer() throws Exception {
        Activity player = openPlayer();
        View menu = openMenu(player);

        assertTrue(menu.findViewById(R.id.itemTimer).isShown());
        menu.findViewById(R.id.itemTimer).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(TimerActivity.class.getName(), next.getComponent().getClassName());
    }
}
