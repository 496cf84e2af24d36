package com.p74.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import app.player.databinding.MiniPlayerBinding;

import com.app.App;
import com.app.tools.time.DurationFormatter;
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

import java.util.ArrayList;
import java.util.List;

import music.MusicServiceConnection;

/**
 * Playback from the main screen: a tapped track row plays through the music service's player (the
 * stand-in's tone, played by the shadowed audio stack), the mini player shows it, pauses it and
 * opens the full player, which shows the track's length and pauses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        DeviceMediaSessions.Controls.class})
public class PlaybackTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    static MediaControllerCompat controller() {
        return ((MusicServiceConnection) App.getInstance().appModule().itemMapper()).mediaController();
    }

    static int state() {
        PlaybackStateCompat state = controller().getPlaybackState();
        return state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
    }

    static String playingId() {
        MediaMetadataCompat metadata = controller().getMetadata();
        return metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The media id of the first track the player took up after the tap. */
    static String firstPlayed;

    /** The first row that shows a track (the list may also hold an ad or header container). */
    private static View firstTrackRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.trackMenuButton) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** Opens the main screen and taps the first track row of the popular list; returns the screen. */
    static Activity playFirstPopularTrack() throws Exception {
        return playFirstPopularTrack(Launcher.open("", ""));
    }

    /** Taps the first track row of the popular list on the open main screen. */
    static Activity playFirstPopularTrack(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.list_recycler_view);
        idleUntil(() -> firstTrackRow(list) != null && controller() != null);
        firstTrackRow(list).performClick();
        firstPlayed = null;
        idleUntil(() -> {
            if (firstPlayed == null) firstPlayed = playingId();
            return state() == PlaybackStateCompat.STATE_PLAYING
                    && activity.findViewById(R.id.mini_player).getVisibility() == View.VISIBLE;
        });
        return activity;
    }

    @Test
    public void tappingATrackPlaysItAndTheMiniPlayerShowsIt() throws Exception {
        Activity activity = playFirstPopularTrack();

        // The list's tracks became the play queue, and the player took up one of them.
        List<Track> queue = App.getInstance().getPlayQueueRepository().getTracks();
        assertTrue(queue.size() > 1);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        assertTrue(firstPlayed, indexOf(queue, firstPlayed) >= 0);
        View mini = activity.findViewById(R.id.mini_player);
        assertEquals(View.VISIBLE, mini.getVisibility());
        List<String> texts = new ArrayList<>();
        for (TextView text : views(mini, TextView.class)) texts.add(text.getText().toString());
        assertTrue(texts.toString(), texts.contains(controller().getMetadata().getDescription().getTitle().toString()));
        // The title line shows the title, the artist line the artist.
        MiniPlayerBinding binding = DataBindingUtil.getBinding(((ViewGroup) mini).getChildAt(0));
        assertEquals(controller().getMetadata().getDescription().getTitle().toString(),
                binding.titleView.getText().toString());
        assertEquals(queue.get(indexOf(queue, playingId())).getArtist().getName(),
                binding.artistView.getText().toString());
    }

    @Test
    public void theMiniPlayerPausesPlaysAgainAndOpensTheFullPlayer() throws Exception {
        Activity activity = playFirstPopularTrack();
        View mini = activity.findViewById(R.id.mini_player);

        views(mini, ImageButton.class).get(0).performClick();
        idleUntil(() -> state() == PlaybackStateCompat.STATE_PAUSED);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        views(mini, ImageButton.class).get(0).performClick();
        idleUntil(() -> state() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());

        ((ViewGroup) mini).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMiniPlayersSeekBarMovesThePlayer() throws Exception {
        Activity activity = playFirstPopularTrack();
        View mini = activity.findViewById(R.id.mini_player);
        // Paused, so that the position holds still.
        views(mini, ImageButton.class).get(0).performClick();
        idleUntil(() -> state() == PlaybackStateCompat.STATE_PAUSED);
        SeekBar seekBar = mini.findViewById(R.id.miniPlayerSeekBar);

        // The user drags the thumb to the middle of the bar.
        float x = seekBar.getWidth() / 2f;
        float y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        int target = seekBar.getProgress();
        assertTrue(target > 0);
        idleUntil(() -> Math.abs(controller().getPlaybackState().getPosition() - target) < 1000);

        assertEquals(target, controller().getPlaybackState().getPosition(), 1000);
    }

    /** The download state the track database holds for the track, or -1 without a row. */
    private static int storedDownloadState(String trackId) {
        try (android.database.Cursor row = app.core.TrackDatabase.getInstance(App.getInstance()).getReadableDatabase()
                .rawQuery("SELECT download_status FROM tracks WHERE track_id = ?", new String[]{trackId})) {
            return row.moveToFirst() ? row.getInt(0) : -1;
        }
    }

    @Test
    public void theMiniPlayersArtDownloadsTheTrackAndCancels() throws Exception {
        Activity activity = playFirstPopularTrack();
        View mini = activity.findViewById(R.id.mini_player);
        String playing = playingId();
        View art = null;
        for (ImageView image : views(mini, ImageView.class)) {
            if (!(image instanceof ImageButton) && image.hasOnClickListeners()) art = image;
        }

        art.performClick();
        // The download service is asked for, with the track queued.
        Intent[] started = {null};
        idleUntil(() -> {
            for (Intent service; (service = shadowOf(App.getInstance()).getNextStartedService()) != null; ) {
                if ("com.app.download.DownloadService".equals(service.getComponent().getClassName())) started[0] = service;
            }
            return started[0] != null;
        });
        assertNotNull(started[0]);
        idleUntil(() -> storedDownloadState(playing) == Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal());
        assertEquals(Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal(), storedDownloadState(playing));

        art.performClick();
        idleUntil(() -> storedDownloadState(playing) == Track.DownloadState.NOT_STARTED.ordinal());
        assertEquals(Track.DownloadState.NOT_STARTED.ordinal(), storedDownloadState(playing));
    }

    @Test
    public void theFullPlayerShowsTheTrackLengthAndPauses() throws Exception {
        playFirstPopularTrack();
        List<Track> queue = App.getInstance().getPlayQueueRepository().getTracks();

        Activity player = Launcher.open(PlayerActivity.class.getName(), "");
        android.widget.SeekBar seekBar = player.findViewById(R.id.seekProgress);
        idleUntil(() -> seekBar.getMax() > 0);
        player.findViewById(R.id.play_pause_control_button).performClick();
        idleUntil(() -> state() == PlaybackStateCompat.STATE_PAUSED);

        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        // The seek bar spans the track in milliseconds.
        int playing = indexOf(queue, playingId());
        assertEquals(DurationFormatter.parseDuration(queue.get(playing).getDuration()) * 1000L, seekBar.getMax());
    }

    private static int indexOf(List<Track> queue, String mediaId) {
        for (int i = 0; i < queue.size(); i++) {
            if (String.valueOf(queue.get(i).getId()).equals(mediaId)) return i;
        }
        return -1;
    }
}
