package com.p74.player.lists;

import static com.p74.player.lists.Screens.findText;
import static com.p74.player.lists.Screens.idle;
import static com.p74.player.lists.Screens.queryString;
import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;

import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.TrackDatabase;

/** The drawer's history mode lists the tracks played, and its toolbar item clears them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    /** A track as the player leaves it in the history: its row carries the time it was played. */
    private static void played(long id, String artist, String title, long when) {
        Screens.savedTrack(id, artist, title, null);
        ContentValues values = new ContentValues();
        values.put("play_history_position", when);
        TrackDatabase.getInstance(Screens.context()).getWritableDatabase()
                .update("tracks", values, "track_id = ?", new String[]{String.valueOf(id)});
    }

    @Test
    public void theHistoryModeListsThePlayedTracksAndClearsThem() throws Exception {
        played(701, "Reef", "First played", 1000L);
        played(702, "Reef", "Last played", 2000L);

        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_listened_to);
        waitFor(() -> Screens.listed(activity.findViewById(R.id.pager)).contains("First played"));
        java.util.List<String> listed = Screens.listed(activity.findViewById(R.id.pager));
        assertTrue(listed.toString(), listed.contains("Last played") && listed.contains("First played")
                && listed.indexOf("Last played") < listed.indexOf("First played"));

        shadowOf(activity).clickMenuItem(R.id.clear_listen_history);
        waitFor(() -> "0".equals(queryString("SELECT count(*) FROM tracks WHERE play_history_position IS NOT NULL")));
        idle(300);

        assertEquals("0", queryString("SELECT count(*) FROM tracks WHERE play_history_position IS NOT NULL"));
        assertTrue(Screens.listed(activity.findViewById(R.id.pager)).isEmpty());
        assertNotNull(findText(activity.findViewById(R.id.pager), activity.getString(R.string.listen_tracks_not_found)));
    }
}
