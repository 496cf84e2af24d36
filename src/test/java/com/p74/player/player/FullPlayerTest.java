package com.p74.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;

import com.app.App;
import com.app.databinding.PlayerLikeControlButtonsBinding;
import com.app.ui.activity.PlayerActivity;
import com.p74.player.Launcher;
import com.p74.player.R;

import net.solnoto.core.model.Track;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;


/**
 * The full player's buttons, on a track played from the main screen's list: next and previous,
 * shuffle, repeat, like, don't suggest, download, and the lyrics card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class FullPlayerTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    /**
     * Plays the first track of the main screen's list, opens the full player once its buttons are
     * on and pauses there, as the stand-in's tracks last a few seconds and would move on.
     */
    private static Activity openPlayer() throws Exception {
        PlaybackTest.playFirstPopularTrack();
        Activity player = Launcher.open(PlayerActivity.class.getName(), "");
        View next = player.findViewById(R.id.rewind_forward);
        ApiStandIn.idleUntil(next::isEnabled);
        player.findViewById(R.id.play_pause_control_button).performClick();
        ApiStandIn.idleUntil(() -> PlaybackTest.state() == PlaybackStateCompat.STATE_PAUSED);
        return player;
    }

    private static PlayerLikeControlButtonsBinding likeButtons(Activity player) {
        return DataBindingUtil.getBinding(player.findViewById(R.id.player_like_control_buttons));
    }

    /** Whether the screen shows a text view with this text (a snackbar's message, the lyrics). */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean shows(Activity activity, int message) {
        return shows(activity.getWindow().getDecorView(), activity.getString(message));
    }

    private static int queueIndexOfPlaying() {
        List<Track> queue = App.getInstance().getPlayQueueRepository().getTracks();
        for (int i = 0; i < queue.size(); i++) {
            if (String.valueOf(queue.get(i).getId()).equals(PlaybackTest.playingId())) return i;
        }
        return -1;
    }

    @Test
    public void nextAndPreviousPlayTheNeighbouringTracks() throws Exception {
        Activity player = openPlayer();
        int first = queueIndexOfPlaying();

        player.findViewById(R.id.rewind_forward).performClick();
        ApiStandIn.idleUntil(() -> queueIndexOfPlaying() == first + 1);
        assertEquals(first + 1, queueIndexOfPlaying());

        player.findViewById(R.id.rewind_back).performClick();
        ApiStandIn.idleUntil(() -> queueIndexOfPlaying() == first);
        assertEquals(first, queueIndexOfPlaying());
    }

    @Test
    public void shuffleTurnsOn() throws Exception {
        Activity player = openPlayer();

        player.findViewById(R.id.shuffle_button).performClick();
        ApiStandIn.idleUntil(() -> PlaybackTest.controller().getShuffleMode() == PlaybackStateCompat.SHUFFLE_MODE_ALL);

        assertEquals(PlaybackStateCompat.SHUFFLE_MODE_ALL, PlaybackTest.controller().getShuffleMode());
    }

    @Test
    public void repeatRepeatsTheTrack() throws Exception {
        Activity player = openPlayer();

        player.findViewById(R.id.replay_button).performClick();
        ApiStandIn.idleUntil(() -> PlaybackTest.controller().getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ONE);

        assertEquals(PlaybackStateCompat.REPEAT_MODE_ONE, PlaybackTest.controller().getRepeatMode());
    }

    @Test
    public void likeAddsTheTrackToFavourites() throws Exception {
        Activity player = openPlayer();

        likeButtons(player).favorite.performClick();
        ApiStandIn.idleUntil(() -> shows(player, R.string.toast_added_to_favorite));

        assertTrue(shows(player, R.string.toast_added_to_favorite));
    }

    @Test
    public void dontSuggestMarksTheTrack() throws Exception {
        Activity player = openPlayer();

        likeButtons(player).dontSuggest.performClick();
        ApiStandIn.idleUntil(() -> shows(player, R.string.toast_dont_suggest));

        assertTrue(shows(player, R.string.toast_dont_suggest));
    }

    @Test
    public void downloadStartsTheDownloadService() throws Exception {
        Activity player = openPlayer();
        Application app = ApplicationProvider.getApplicationContext();
        while (shadowOf(app).getNextStartedService() != null) {
            // Only the services started by the tap count.
        }

        likeButtons(player).download.performClick();
        // The track and its lyrics are stored first (the lyrics come from the stand-in).
        String[] started = {null};
        for (int i = 0; i < 3 && started[0] == null; i++) {
            ApiStandIn.idleUntil(() -> {
                for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                    if ("com.app.download.DownloadService".equals(service.getComponent().getClassName())) {
                        started[0] = service.getComponent().getClassName();
                    }
                }
                return started[0] != null;
            });
        }

        assertEquals("com.app.download.DownloadService", started[0]);
    }
}
