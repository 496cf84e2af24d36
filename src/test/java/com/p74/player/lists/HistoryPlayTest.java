package com.p74.player.lists;

import static com.p74.player.lists.Screens.findText;
import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;

import com.p74.player.ApiStandIn;
import com.p74.player.R;
import com.p74.player.player.DeviceMediaSessions;
import com.p74.player.player.SessionRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.TrackDatabase;

/** A track tapped in the drawer's history mode plays. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class HistoryPlayTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void aTrackTappedInTheHistoryPlays() throws Exception {
        Screens.savedTrack(103, "Harbor Lights", "Lantern Street", null);
        ContentValues values = new ContentValues();
        values.put("play_history_position", 1000L);
        TrackDatabase.getInstance(Screens.context()).getWritableDatabase()
                .update("tracks", values, "track_id = ?", new String[]{"103"});
        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_listened_to);
        waitFor(() -> findText(activity.findViewById(R.id.pager), "Lantern Street") != null);
        // What the player's session reports: the tracks it takes up and the states it goes through.
        SessionRecord session = SessionRecord.follow();

        Screens.row(findText(activity.findViewById(R.id.pager), "Lantern Street")).performClick();
        assertEquals("103", session.firstPlayed());
    }
}
