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
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.App;
import com.app.ui.activity.MainActivity;
import com.p74.player.Launcher;
import com.p74.player.player.DeviceMediaSessions;

import app.core.TrackDatabase;
import music.MusicServiceConnection;

/**
 * The drawer's history mode lists the tracks played, narrows them to the search field, and its toolbar
 * item clears them, leaving the way back to popular; a track the player plays goes into the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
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

    private static MediaControllerCompat controller() {
        return ((MusicServiceConnection) App.getInstance().appModule().itemMapper()).mediaController();
    }

    private static boolean playing(String mediaId) {
        MediaControllerCompat controller = controller();
        PlaybackStateCompat state = controller == null ? null : controller.getPlaybackState();
        MediaMetadataCompat metadata = controller == null ? null : controller.getMetadata();
        return state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING && metadata != null
                && (mediaId == null || mediaId.equals(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)));
    }

    @Test
    public void aTrackThePlayerPlaysGoesIntoTheHistory() throws Exception {
        Activity main = Launcher.open("", "");
        RecyclerView list = main.findViewById(R.id.list_recycler_view);
        waitFor(() -> findText(list, "Salt and Static") != null && controller() != null);
        Screens.row(findText(list, "Salt and Static")).performClick();
        waitFor(() -> playing(null));
        // The stand-in's short tracks play through: the latest one played, at the top of the history.
        String inHistory = "SELECT title FROM tracks WHERE play_history_position IS NOT NULL ORDER BY play_history_position DESC";
        waitFor(() -> queryString(inHistory) != null);

        String title = queryString(inHistory);
        assertNotNull(title);
        Activity history = Screens.openFromDrawer(R.string.hamburger_menu_listened_to);
        waitFor(() -> Screens.listed(history.findViewById(R.id.pager)).contains(title));
        assertTrue(Screens.listed(history.findViewById(R.id.pager)).contains(title));
    }

    /** Opens the history mode and types into the toolbar's search field, as the user does. */
    private static Activity searchHistory(String text) throws Exception {
        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_listened_to);
        waitFor(() -> !Screens.listed(activity.findViewById(R.id.pager)).isEmpty());
        shadowOf(activity).clickMenuItem(R.id.search);
        idle(100);
        ((EditText) activity.findViewById(R.id.atvSearch)).setText(text);
        return activity;
    }

    @Test
    public void theSearchFieldNarrowsTheHistory() throws Exception {
        played(103, "Harbor Lights", "Lantern Street", 1000L);
        played(106, "Harbor Lights", "Blue Hour Walk", 2000L);

        Activity activity = searchHistory("lantern");
        waitFor(() -> Screens.listed(activity.findViewById(R.id.pager)).equals(java.util.List.of("Lantern Street")));

        assertEquals(java.util.List.of("Lantern Street"), Screens.listed(activity.findViewById(R.id.pager)));
    }

    @Test
    public void anEmptyHistoryLeadsBackToPopular() throws Exception {
        played(711, "Reef", "Played before", 1000L);
        Activity activity = Screens.openFromDrawer(R.string.hamburger_menu_listened_to);
        shadowOf(activity).clickMenuItem(R.id.clear_listen_history);
        waitFor(() -> findText(activity.findViewById(R.id.pager), activity.getString(R.string.go_to_main)) != null);

        View button = findText(activity.findViewById(R.id.pager), activity.getString(R.string.go_to_main));
        Screens.clickable(button).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(section.SectionId.SECTION_POPULAR.getPosition(),
                next.getIntExtra("com.p74.playermainActivitySection", -1));
    }

    @Test
    public void aFullHistoryDropsItsOldestTrackForTheNewOne() throws Exception {
        // The history already holds its limit of 60 tracks, the oldest played first.
        for (int i = 1; i <= 60; i++) {
            played(800 + i, "Reef", "Played " + i, 1000L * i);
        }
        Activity main = Launcher.open("", "");
        RecyclerView list = main.findViewById(R.id.list_recycler_view);
        waitFor(() -> findText(list, "Salt and Static") != null && controller() != null);
        Screens.row(findText(list, "Salt and Static")).performClick();
        String newOnes = "SELECT count(*) FROM tracks WHERE play_history_position IS NOT NULL AND track_id < 800";
        waitFor(() -> !"0".equals(queryString(newOnes)));
        controller().getTransportControls().pause();
        waitFor(() -> !playing(null));
        String inHistory = "SELECT count(*) FROM tracks WHERE play_history_position IS NOT NULL";
        waitFor(() -> "60".equals(queryString(inHistory)));
        idle(300);

        int played = Integer.parseInt(queryString(newOnes));
        assertEquals("60", queryString(inHistory));
        // As many of the oldest went as tracks were played; the rest stay.
        assertEquals("0", queryString("SELECT count(*) FROM tracks WHERE play_history_position IS NOT NULL"
                + " AND track_id BETWEEN 801 AND ?", String.valueOf(800 + played)));
        assertEquals(String.valueOf(60 - played), queryString("SELECT count(*) FROM tracks"
                + " WHERE play_history_position IS NOT NULL AND track_id > ?", String.valueOf(800 + played)));
    }
}
