package com.p74.player.ads;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.p74.player.ApiStandIn.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.App;
import com.app.ui.activity.ZInterstitialActivity;
import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;
import com.p74.player.R;
import com.p74.player.player.DeviceMediaSessions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import music.MusicServiceConnection;

/**
 * The full-screen ad between screens while music plays: the player pauses for the ad and plays on
 * once the listener closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class InterstitialMusicTest {

    /** The phone's full-screen ad. */
    private static final long PHONE_AD = 411;

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    /** The states the player's session went through, in order. */
    private final List<Integer> states = new CopyOnWriteArrayList<>();

    private static MediaControllerCompat controller() {
        return ((MusicServiceConnection) App.getInstance().appModule().itemMapper()).mediaController();
    }

    /** A shown row of a list on the screen that holds a track. */
    private static View trackRow(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.trackMenuButton) != null) return list.getChildAt(i);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = trackRow(((ViewGroup) view).getChildAt(i));
                if (row != null) return row;
            }
        }
        return null;
    }

    private boolean pausedAfterPlaying() {
        return states.contains(PlaybackStateCompat.STATE_PLAYING)
                && states.lastIndexOf(PlaybackStateCompat.STATE_PAUSED) > states.indexOf(PlaybackStateCompat.STATE_PLAYING);
    }

    @Test
    public void theMusicPausesForTheFullScreenAdAndPlaysOnAfterIt() throws Exception {
        Activity activity = Launcher.open("com.app.activity.MainActivity", "");
        idleUntil(() -> server.get().adEvents(PHONE_AD, "serve") > 0 && controller() != null);
        controller().registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                if (state != null) states.add(state.getState());
            }
        });
        View decor = activity.getWindow().getDecorView();
        idleUntil(() -> trackRow(decor) != null);
        trackRow(decor).performClick();
        for (int i = 0; i < 3 && !states.contains(PlaybackStateCompat.STATE_PLAYING); i++) {
            idleUntil(() -> states.contains(PlaybackStateCompat.STATE_PLAYING));
        }
        assertTrue(states.toString(), states.contains(PlaybackStateCompat.STATE_PLAYING));

        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getCurrentItem() == 0 ? 1 : 0);
        idleUntil(() -> server.get().adEvents(PHONE_AD, "show") > 0 && pausedAfterPlaying());
        assertTrue(states.toString(), pausedAfterPlaying());
        Intent interstitial = InterstitialTest.startedInterstitial(activity);
        assertNotNull(interstitial);

        int beforeClosing = states.size();
        ActivityController<ZInterstitialActivity> screen =
                Robolectric.buildActivity(ZInterstitialActivity.class, interstitial).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
        screen.pause().stop().destroy();
        idleUntil(() -> states.subList(beforeClosing, states.size()).contains(PlaybackStateCompat.STATE_PLAYING));
        assertTrue(states.toString(), states.subList(beforeClosing, states.size()).contains(PlaybackStateCompat.STATE_PLAYING));
    }
}
