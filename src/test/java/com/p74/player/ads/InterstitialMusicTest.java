package com.p74.player.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.p74.player.ApiStandIn.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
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
import com.p74.player.player.SessionRecord;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import music.MusicServiceConnection;

/**
 * The full-screen ad while music plays: between screens the player pauses for the ad and plays on
 * once the listener closes it; a skip waits for the ad and skips once it is closed; a premium
 * listener skips with no ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class InterstitialMusicTest {

    /** The phone's full-screen ad. */
    private static final long PHONE_AD = 411;

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    /** What the player's session reported once the test followed it. */
    private SessionRecord session;

    private static MediaControllerCompat controller() {
        return ((MusicServiceConnection) App.getInstance().appModule().itemMapper()).mediaController();
    }

    private static String playing() {
        MediaMetadataCompat metadata = controller().getMetadata();
        return metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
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

    /** The listener taps the started interstitial screen's close button. */
    private static void closeTheAd(Intent interstitial) {
        ActivityController<ZInterstitialActivity> screen =
                Robolectric.buildActivity(ZInterstitialActivity.class, interstitial).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
        screen.pause().stop().destroy();
    }

    /** The server's options turn its full-screen ads on. */
    @Before
    public void serveFullScreenAds() {
        server.get().option("showSolnotoInterstitial", "true");
    }

    /** Opens the main screen once the server has served its ad and plays the first track of its list. */
    private Activity playFirstTrack() throws Exception {
        Activity activity = Launcher.open("com.app.activity.MainActivity", "");
        idleUntil(() -> server.get().adEvents(PHONE_AD, "serve") > 0);
        session = SessionRecord.follow();
        View decor = activity.getWindow().getDecorView();
        idleUntil(() -> trackRow(decor) != null);
        trackRow(decor).performClick();
        session.firstPlayed();
        return activity;
    }

    private boolean pausedAfterPlaying() {
        return session.states.contains(PlaybackStateCompat.STATE_PLAYING)
                && session.states.lastIndexOf(PlaybackStateCompat.STATE_PAUSED) > session.states.indexOf(PlaybackStateCompat.STATE_PLAYING);
    }

    @Test
    public void theMusicPausesForTheFullScreenAdAndPlaysOnAfterIt() throws Exception {
        Activity activity = playFirstTrack();

        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getCurrentItem() == 0 ? 1 : 0);
        idleUntil(() -> server.get().adEvents(PHONE_AD, "show") > 0 && pausedAfterPlaying());
        assertTrue(session.states.toString(), pausedAfterPlaying());
        Intent interstitial = InterstitialTest.startedInterstitial(activity);
        assertNotNull(interstitial);

        int beforeClosing = session.states.size();
        closeTheAd(interstitial);
        idleUntil(() -> session.states.subList(beforeClosing, session.states.size()).contains(PlaybackStateCompat.STATE_PLAYING));
        assertTrue(session.states.toString(), session.states.subList(beforeClosing, session.states.size()).contains(PlaybackStateCompat.STATE_PLAYING));
    }

    @Test
    public void aSkipWaitsForTheFullScreenAdAndSkipsOnceItIsClosed() throws Exception {
        Activity activity = playFirstTrack();
        while (InterstitialTest.startedInterstitial(activity) != null) { /* ads between screens, not the skip's */ }
        // Paused, so that the stand-in's short tracks don't move on by themselves.
        controller().getTransportControls().pause();
        idleUntil(() -> controller().getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED);
        String first = playing();
        int shows = server.get().adEvents(PHONE_AD, "show");

        controller().getTransportControls().skipToNext();
        idleUntil(() -> server.get().adEvents(PHONE_AD, "show") > shows);
        Intent interstitial = InterstitialTest.startedInterstitial(activity);
        assertNotNull(interstitial);
        assertEquals(first, playing());

        int beforeClosing = session.states.size();
        closeTheAd(interstitial);
        idleUntil(() -> !first.equals(playing())
                && session.states.subList(beforeClosing, session.states.size()).contains(PlaybackStateCompat.STATE_PLAYING));
        assertNotEquals(first, playing());
        assertTrue(session.states.toString(), session.states.subList(beforeClosing, session.states.size()).contains(PlaybackStateCompat.STATE_PLAYING));
    }

    @Test
    public void aPremiumListenerSkipsWithNoAd() throws Exception {
        InterstitialTest.subscribeForADay();
        Activity activity = Launcher.open("com.app.activity.MainActivity", "");
        idleUntil(() -> controller() != null);
        View decor = activity.getWindow().getDecorView();
        idleUntil(() -> trackRow(decor) != null);
        trackRow(decor).performClick();
        idleUntil(() -> playing() != null);
        String first = playing();

        controller().getTransportControls().skipToNext();
        idleUntil(() -> !first.equals(playing()));
        assertNotEquals(first, playing());
        assertNull(InterstitialTest.startedInterstitial(activity));
        assertEquals(0, server.get().adEvents(PHONE_AD, "show"));
    }
}
