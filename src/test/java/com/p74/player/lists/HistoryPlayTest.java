package com.p74.player.lists;

import static com.p74.player.ApiStandIn.idleUntil;
import static com.p74.player.lists.Screens.findText;
import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.app.App;
import com.p74.player.ApiStandIn;
import com.p74.player.R;
import com.p74.player.player.DeviceMediaSessions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.TrackDatabase;
import music.MusicServiceConnection;

/** A track tapped in the drawer's history mode plays. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class HistoryPlayTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    private static MediaControllerCompat controller() {
        return ((MusicServiceConnection) App.getInstance().appModule().itemMapper()).mediaController();
    }

    @Test
    public void aTrackTappedInTheHistoryPlays() throws Exception {
        Screens.savedTrack(103, "Harbor Lights", "Lantern Street", null);
        ContentValues values = new ContentValues();
        values.put("play_history_position", 1000L);
        TrackDatabase.getInstance(Screens.context()).getWritableDatabase()
                .update("tracks", values, "track_id = ?", new String[]{"103"});
        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_listened_to);
        waitFor(() -> findText(activity.findViewById(R.id.pager), "Lantern Street") != null);
        idleUntil(() -> controller() != null);
        // What the player's session reports: the tracks it takes up and the states it goes through.
        List<String> taken = new CopyOnWriteArrayList<>();
        List<Integer> states = new CopyOnWriteArrayList<>();
        controller().registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                if (metadata != null) taken.add(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            }

            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                if (state != null) states.add(state.getState());
            }
        });

        Screens.row(findText(activity.findViewById(R.id.pager), "Lantern Street")).performClick();
        for (int i = 0; i < 3 && !(!taken.isEmpty() && states.contains(PlaybackStateCompat.STATE_PLAYING)); i++) {
            idleUntil(() -> !taken.isEmpty() && states.contains(PlaybackStateCompat.STATE_PLAYING));
        }

        assertTrue(states.toString(), states.contains(PlaybackStateCompat.STATE_PLAYING));
        assertEquals("103", taken.get(0));
    }
}
