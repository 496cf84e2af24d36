package com.p74.player.lists;

import static org.junit.Assert.assertEquals;
import static com.p74.player.ApiStandIn.idleUntil;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.App;
import com.app.ui.activity.PlayerActivity;
import com.p74.player.Launcher;
import com.p74.player.R;
import com.p74.player.player.DeviceMediaSessions;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.app.lyrics.LyricsContentProvider;

import music.MusicServiceConnection;

/**
 * The full player's lyrics card: a swipe on its preview opens the playing track's lyrics, which come
 * from the API stand-in and are kept in the local store. The lyrics provider answers by one id and by several.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class LyricsTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    static MediaControllerCompat controller() {
        return ((MusicServiceConnection) App.getInstance().appModule().itemMapper()).mediaController();
    }

    static boolean playing() {
        PlaybackStateCompat state = controller().getPlaybackState();
        return state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    /** The popular list's row of the track with the given title. */
    static View row(Activity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.list_recycler_view);
        View text = Screens.findText(list, title);
        return text == null ? null : Screens.row(text);
    }

    static void swipe(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 10, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, 10, 120, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 10, 120, 0));
    }

    /** The lyrics that the API stand-in's catalogue holds for its tracks, by track id. */
    private static final java.util.Map<String, String> LYRICS = java.util.Map.of(
            "101", "Salt on the window, static on the line\nThe harbor keeps the hours, the lights keep time",
            "104", "Fold the page and set it down\nLet the river take it round",
            "105", "Morning in blue, the kettle sings\nI count the light on ordinary things");

    static String playingId() {
        return controller().getMetadata() == null ? null
                : controller().getMetadata().getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
    }

    @Test
    public void aSwipeOnTheFullPlayersLyricsCardShowsThePlayingTracksLyrics() throws Exception {
        Activity main = Launcher.open("", "");
        idleUntil(() -> row(main, "Salt and Static") != null && controller() != null);
        row(main, "Salt and Static").performClick();
        idleUntil(LyricsTest::playing);

        // The full player, paused on a track with lyrics, offers them on its lyrics card.
        Activity player = Launcher.open(PlayerActivity.class.getName(), "");
        TextView preview = player.findViewById(R.id.lyrics_text_preview);
        idleUntil(() -> LYRICS.containsKey(playingId())
                && player.getString(R.string.lyrics_preview_normal).contentEquals(preview.getText()));
        player.findViewById(R.id.play_pause_control_button).performClick();
        idleUntil(() -> !playing());
        String expected = LYRICS.get(playingId());
        assertEquals(player.getString(R.string.lyrics_preview_normal), preview.getText().toString());

        swipe(player.findViewById(R.id.lyrics_button_preview));
        TextView lyrics = player.findViewById(R.id.lyrics_text);
        idleUntil(() -> lyrics.getText().length() > 0);

        assertEquals(expected, lyrics.getText().toString());
        // The text is kept in the local store.
        assertEquals("1", Screens.queryString("SELECT count(*) FROM lyrics WHERE lyric_text = ?", expected));
    }

    @Test
    public void theLyricsProviderAnswersByIdAndByIds() {
        ContentResolver resolver = Screens.context().getContentResolver();
        for (long id = 9101; id <= 9103; id++) {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("type", 1);
            values.put("lyric_text", "Text " + id);
            resolver.insert(LyricsContentProvider.LYRICS_URI, values);
        }

        try (Cursor one = resolver.query(LyricsContentProvider.LYRICS_BY_ID_URI, null, null, new String[]{"9102"}, null)) {
            assertEquals(1, one.getCount());
            one.moveToFirst();
            assertEquals("Text 9102", one.getString(one.getColumnIndexOrThrow("lyric_text")));
        }
        try (Cursor some = resolver.query(LyricsContentProvider.LYRICS_BY_IDS_URI, null, null,
                new String[]{"9101", "9103"}, "_id")) {
            assertEquals(2, some.getCount());
            some.moveToFirst();
            assertEquals("Text 9101", some.getString(some.getColumnIndexOrThrow("lyric_text")));
            some.moveToNext();
            assertEquals("Text 9103", some.getString(some.getColumnIndexOrThrow("lyric_text")));
        }
    }
}
