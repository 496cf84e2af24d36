package com.p74.player.lists;

import static com.p74.player.ApiStandIn.idleUntil;
import static com.p74.player.lists.LyricsTest.controller;
import static com.p74.player.lists.LyricsTest.playing;
import static com.p74.player.lists.LyricsTest.playingId;
import static com.p74.player.lists.LyricsTest.row;
import static com.p74.player.lists.LyricsTest.swipe;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.activity.PlayerActivity;
import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;
import com.p74.player.R;
import com.p74.player.player.DeviceMediaSessions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.TrackDatabase;

/**
 * The full player's lyrics card shows the lyrics kept on the device without asking the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class LyricsCardTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    /** The main screen plays the track of the popular list; the full player opens on it once its card shows the state. */
    private static Activity fullPlayerOn(String title, int previewText) throws Exception {
        Activity main = Launcher.open("", "");
        RecyclerView list = main.findViewById(R.id.list_recycler_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 8 && controller() != null);
        // The user scrolls down to the track when it is further down the list.
        for (int position = 0; position < list.getAdapter().getItemCount() && row(main, title) == null; position++) {
            list.scrollToPosition(position);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        row(main, title).performClick();
        idleUntil(LyricsTest::playing);
        Activity player = Launcher.open(PlayerActivity.class.getName(), "");
        TextView preview = player.findViewById(R.id.lyrics_text_preview);
        idleUntil(() -> playingId() != null && player.getString(previewText).contentEquals(preview.getText()));
        return player;
    }

    @Test
    public void theLyricsCardShowsTheLyricsKeptOnTheDevice() throws Exception {
        // The device keeps its own copy of each lyrics text (ids 9001-9003 are the catalogue's).
        for (long id = 9001; id <= 9003; id++) {
            ContentValues kept = new ContentValues();
            kept.put("_id", id);
            kept.put("type", 1);
            kept.put("lyric_text", "Kept on this device " + id);
            TrackDatabase.getInstance(Screens.context()).getWritableDatabase()
                    .insertWithOnConflict("lyrics", null, kept, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
        }
        java.util.Map<String, String> keptFor = java.util.Map.of(
                "101", "Kept on this device 9001", "104", "Kept on this device 9002", "105", "Kept on this device 9003");
        Activity player = fullPlayerOn("Salt and Static", R.string.lyrics_preview_normal);
        idleUntil(() -> keptFor.containsKey(playingId()));
        player.findViewById(R.id.play_pause_control_button).performClick();
        idleUntil(() -> !playing());
        String expected = keptFor.get(playingId());
        swipe(player.findViewById(R.id.lyrics_button_preview));
        TextView lyrics = player.findViewById(R.id.lyrics_text);
        idleUntil(() -> lyrics.getText().length() > 0);

        assertEquals(expected, lyrics.getText().toString());
    }

    /** Plays the saved track, which has no lyrics on the device, from the history, and taps the full player's lyrics button. */
    private TextView tapTheLyricsButtonOf(long id, String title) throws Exception {
        // The history holds one track: played from there, it is the whole queue.
        Screens.savedTrack(id, "Harbor Lights", title, null);
        ContentValues played = new ContentValues();
        played.put("play_history_position", 1000L);
        TrackDatabase.getInstance(Screens.context()).getWritableDatabase()
                .update("tracks", played, "track_id = ?", new String[]{String.valueOf(id)});
        Activity history = Screens.openFromDrawer(R.string.hamburger_menu_listened_to);
        Screens.waitFor(() -> Screens.findText(history.findViewById(R.id.pager), title) != null
                && controller() != null);
        Screens.row(Screens.findText(history.findViewById(R.id.pager), title)).performClick();
        Screens.waitFor(() -> String.valueOf(id).equals(playingId()));
        controller().getTransportControls().pause();
        Activity player = Launcher.open(PlayerActivity.class.getName(), "");
        TextView preview = player.findViewById(R.id.lyrics_text_preview);
        Screens.waitFor(() -> player.getString(R.string.lyrics_preview_i_need_text).contentEquals(preview.getText()));
        server.get().countRequests("track/" + id + "/lyrics");

        // The user taps the card's button; the tap is confirmed once no second tap follows.
        View button = player.findViewById(R.id.lyrics_button_preview);
        long down = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        return preview;
    }

    @Test
    public void aTapOnTheCardOfATrackWithoutLyricsAsksTheServerForThem() throws Exception {
        TextView preview = tapTheLyricsButtonOf(103, "Lantern Street");
        Screens.waitFor(() -> server.get().requests("track/103/lyrics") > 0
                && preview.getContext().getString(R.string.lyrics_preview_text_be_soon).contentEquals(preview.getText()));

        assertEquals(1, server.get().requests("track/103/lyrics"));
        assertEquals(preview.getContext().getString(R.string.lyrics_preview_text_be_soon), preview.getText().toString());
    }

    @Test
    public void lyricsTheServerAnswersTheTapWithShowAsAvailable() throws Exception {
        TextView preview = tapTheLyricsButtonOf(101, "Salt and Static");
        Screens.waitFor(() -> server.get().requests("track/101/lyrics") > 0
                && preview.getContext().getString(R.string.lyrics_preview_normal).contentEquals(preview.getText()));

        assertEquals(preview.getContext().getString(R.string.lyrics_preview_normal), preview.getText().toString());
    }
}
